/*
 * Drives the game in the shared emulator: tests pick main-menu items through Host and press keys
 * on the board directly. They read and set BoardCanvas's private fields by reflection, and they
 * poll where the work happens on another thread.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class GameMidletTest
{
	private static BoardCanvas newGame() throws Exception
	{
		return (BoardCanvas)Host.choose(0, BoardCanvas.class);
	}

	/** A new game behind the help screen, so that the board is painted by the test alone. */
	private static BoardCanvas hiddenGame() throws Exception
	{
		BoardCanvas board = newGame();
		Display.getDisplay(Host.midlet()).setCurrent(Fonts.helpScreen);
		Host.await(Fonts.helpScreen);
		return board;
	}

	private static Tile[][] tiles(BoardCanvas board) throws Exception
	{
		return (Tile[][])Host.get(board, "board");
	}

	private static int score() throws Exception
	{
		// The score field is static, hence the null owner.
		return ((Integer)Host.get(null, "score")).intValue();
	}

	private static void plant(BoardCanvas board, int type, int[] cells) throws Exception
	{
		Tile[][] tiles = tiles(board);
		for (int i = 0; i < cells.length; i++)
		{
			// Cells are numbered in rows of 12, so cell 27 is row 2, column 3; the new Tile keeps
			// the old one's position.
			Tile old = tiles[cells[i] / 12][cells[i] % 12];
			tiles[cells[i] / 12][cells[i] % 12] = new Tile(board, type, old.x, old.y);
		}
	}

	private static void paint(BoardCanvas board, int times)
	{
		// An off-screen image of the emulated 240 by 320 size, so paint runs on the test thread.
		Graphics g = Image.createImage(240, 320).getGraphics();
		for (int i = 0; i < times; i++)
		{
			board.paint(g);
		}
	}

	@Test
	public void startShowsTheMainMenu() throws Exception
	{
		GameMidlet midlet = Host.midlet();
		assertSame(midlet.screens.mainMenu, Host.firstScreen);
		assertEquals("Ball Bruster", midlet.screens.mainMenu.getTitle());
		assertEquals(4, midlet.screens.mainMenu.size());
	}

	@Test
	public void newGameFillsTheBoardAnimatesAndShowsTheSoftKeys() throws Exception
	{
		final BoardCanvas board = newGame();
		Tile[][] tiles = tiles(board);
		for (int i = 0; i < 72; i++)
		{
			assertNotNull(tiles[i / 12][i % 12]);
		}
		assertEquals(0, score());
		final Sprite sprite = tiles[0][0].sprite;
		final int frame = sprite.getFrame();
		// The frame must change within ten seconds without any key being pressed.
		assertTrue(Host.until(() -> sprite.getFrame() != frame));

		Image screen = Image.createImage(240, 320);
		board.paint(screen.getGraphics());
		int[] pixel = new int[1];
		// Samples pixel (5, 310), near the bottom edge, and checks the colour painted there.
		screen.getRGB(pixel, 0, 1, 5, 310, 1, 1);
		assertEquals(0x003366, pixel[0] & 0xffffff);
	}

	@Test
	public void cursorWrapsSidewaysAndStopsAtTopAndBottom() throws Exception
	{
		BoardCanvas board = newGame();
		// Each row is start cell, key, expected cell. -4 and 6 move right and wrap across row ends
		// (11 to 12, 71 to 0), -3 and 4 move left (0 to 71), and up and down stop at the top and
		// bottom rows.
		int[][] moves = {{11, -4, 12}, {71, Canvas.KEY_NUM6, 0}, {0, -3, 71}, {12, Canvas.KEY_NUM4, 11},
				{5, -1, 5}, {17, Canvas.KEY_NUM2, 5}, {65, -2, 65}, {53, Canvas.KEY_NUM8, 65}};
		for (int i = 0; i < moves.length; i++)
		{
			Host.set(board, "cursor", Integer.valueOf(moves[i][0]));
			board.keyPressed(moves[i][1]);
			assertEquals("move " + i, moves[i][2], ((Integer)Host.get(board, "cursor")).intValue());
		}
	}

	@Test
	public void fireSelectsAndSwapsWithANeighbourDiagonalsToo() throws Exception
	{
		BoardCanvas board = newGame();
		Tile[][] tiles = tiles(board);
		int first = tiles[1][1].type;
		int second = tiles[2][2].type;
		// From cell 0, down and -4 reach row 1, column 1, where -5 selects; 8 and 6 then reach row
		// 2, column 2, a diagonal neighbour, and 5 swaps.
		board.keyPressed(-2);
		board.keyPressed(-4);
		board.keyPressed(-5);
		board.keyPressed(Canvas.KEY_NUM8);
		board.keyPressed(Canvas.KEY_NUM6);
		board.keyPressed(Canvas.KEY_NUM5);
		assertEquals(second, tiles[1][1].type);
		assertEquals(first, tiles[2][2].type);

		// two columns away: no swap, and the selection ends
		board.keyPressed(-5);
		board.keyPressed(-4);
		board.keyPressed(-4);
		board.keyPressed(-5);
		assertEquals(first, tiles[2][2].type);
		assertEquals(Boolean.FALSE, Host.get(board, "selecting"));
	}

	@Test
	public void threeInARowExplodeScoreAndRefill() throws Exception
	{
		final BoardCanvas board = newGame();
		// Cells 27 to 29 are row 2, columns 3 to 5, and type 4 is worth 200.
		plant(board, 4, new int[] {27, 28, 29});
		assertTrue(Host.until(() -> score() == 200));
		assertTrue(Host.until(() -> tiles(board)[2][3] != null && tiles(board)[2][5] != null));
	}

	@Test
	public void matchesScoreByTypeAndShiftTheCellsAboveDown() throws Exception
	{
		// Points by type, from 0 to 14; each resetBoard must zero the score for every check to
		// hold.
		int[] points = {150, 150, 150, 50, 200, 100, 150, 50, 100, 100, 50, 150, 100, 50, 150};
		BoardCanvas board = hiddenGame();
		for (int type = 0; type < Tile.typeCount; type++)
		{
			board.resetBoard();
			plant(board, type, new int[] {0, 1, 2});
			paint(board, 1);
			assertEquals("type " + type, points[type], score());
		}

		// row: the three columns shift down one cell, the top row is new
		board.resetBoard();
		Tile[][] tiles = tiles(board);
		// The three tiles above the match and the top cell of its first column, read before the
		// match.
		int[] above = {tiles[1][3].type, tiles[1][4].type, tiles[1][5].type, tiles[0][3].type};
		plant(board, 4, new int[] {27, 28, 29});
		paint(board, 6);
		assertEquals(above[0], tiles[2][3].type);
		assertEquals(above[2], tiles[2][5].type);
		assertEquals(above[3], tiles[1][3].type);
		assertNotNull(tiles[0][4]);

		// column: the cells above shift down by three, the top three are new
		board.resetBoard();
		// This reuses the array read before, so it relies on resetBoard refilling that same array.
		int top = tiles[0][7].type;
		// Cells 19, 31 and 43 are rows 1 to 3 of column 7, and type 3 scores 50.
		plant(board, 3, new int[] {19, 31, 43});
		paint(board, 6);
		assertEquals(50, score());
		assertEquals(top, tiles[3][7].type);
		// The moved tile gets the x of column 7: 7 * 18 + 12 = 138.
		assertEquals(7 * 18 + 12, tiles[3][7].x);
		assertNotNull(tiles[1][7]);
	}

	@Test
	public void rightSoftKeyOpensTheMenuThatMovesPicksAndCloses() throws Exception
	{
		BoardCanvas board = newGame();
		GameMenu menu = Host.midlet().gameMenu;
		board.keyPressed(-7);
		assertEquals(Boolean.TRUE, Host.get(board, "showMenu"));
		// From item 0 the keys go to 1, then 2, wrap to 0, wrap back to 2, then go to 1.
		int[] keys = {-2, Canvas.KEY_NUM8, -2, -1, Canvas.KEY_NUM2};
		int[] selected = {1, 2, 0, 2, 1};
		for (int i = 0; i < keys.length; i++)
		{
			board.keyPressed(keys[i]);
			assertEquals(selected[i], menu.selectedIndex);
		}
		board.keyPressed(-7);
		assertEquals(Boolean.FALSE, Host.get(board, "showMenu"));

		board.keyPressed(-7);
		// With the menu opened on Resume, both -6 and -5 pick it and close the menu, leaving the
		// board shown.
		board.keyPressed(-6);
		assertEquals(Boolean.FALSE, Host.get(board, "showMenu"));
		board.keyPressed(-7);
		board.keyPressed(-5);
		assertEquals(Boolean.FALSE, Host.get(board, "showMenu"));
		assertSame(board, Host.await(board));
	}

	@Test
	public void helpFromBothMenusAndBackReturns() throws Exception
	{
		BoardCanvas board = newGame();
		board.keyPressed(-7);
		// -2 moves to Help and -6 picks it; Back on the help form must return to the board.
		board.keyPressed(-2);
		board.keyPressed(-6);
		assertSame(Fonts.helpScreen, Host.await(Fonts.helpScreen));
		Host.command(Command.BACK);
		assertSame(board, Host.await(board));

		assertSame(Fonts.helpScreen, Host.choose(2, Fonts.helpScreen));
		Host.command(Command.BACK);
		assertSame(Host.midlet().screens.mainMenu, Host.await(Host.midlet().screens.mainMenu));
	}

	@Test
	public void exitAsksToSubmitOnlyAbove500() throws Exception
	{
		GameMidlet midlet = Host.midlet();
		int[] scores = {500, 501, 501};
		// At exactly 500 no question is asked; above 500, -7 answers no and gives the main menu,
		// while -6 answers yes and gives the submit form.
		int[] answers = {0, -7, -6};
		Object[] next = {midlet.screens.mainMenu, midlet.screens.mainMenu, MenuScreen.class};
		for (int i = 0; i < scores.length; i++)
		{
			BoardCanvas board = newGame();
			Host.set(null, "score", Integer.valueOf(scores[i]));
			// Opens the menu, wraps up from Resume to Exit and picks it.
			board.keyPressed(-7);
			board.keyPressed(-1);
			board.keyPressed(-5);
			assertEquals(Boolean.valueOf(scores[i] > 500), Host.get(board, "showSubmit"));
			if (answers[i] != 0)
			{
				board.keyPressed(answers[i]);
			}
			Object shown = Host.await(next[i]);
			assertTrue("exit " + i, shown == next[i] || next[i] == MenuScreen.class && shown instanceof MenuScreen);
		}
	}
}
