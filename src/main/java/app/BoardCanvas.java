/*
 * Runs a tile-swapping match-three game on a full-screen MIDP canvas, where paint() both draws the
 * game and moves it forward. Each paint draws the grid and tiles, then either steps a four-frame
 * explosion over the last matched line or scans the board for a new line of three equal types.
 * When an explosion finishes, refillAfterMatch shifts tiles down and takes new types from the
 * cycling nextSprite counter, and the next paint scans again, so chained matches resolve one per
 * cycle. keyPressed moves the cursor, selects and swaps tiles, and drives the in-game menu and the
 * score-submit prompt through the showMenu and showSubmit flags. A java.util.Timer exists only
 * while the canvas is shown: showNotify starts it and hideNotify cancels it.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import unnamed.SoftKeyMenu;

public final class BoardCanvas extends Canvas
{
	protected GameMidlet midlet;
	private MenuScreen menu;

	/**
	 * Grid indexed [row][column] with rows*cols cells. A null cell is a cleared match waiting for
	 * refill, and drawing and scanning skip it.
	 */
	private Tile[][] board;
	/**
	 * One explosion sprite per tile type, indexed by matchSprite. Each sheet is cut into four
	 * equal-width frames, matching the explodeFrame < 4 limit in paint.
	 */
	private Sprite[] explosionSprites;
	private EffectLayer effects;
	/**
	 * Explosion frame to draw next, from 0 to 3; reaching 4 triggers the refill instead of
	 * drawing.
	 */
	private int           explodeFrame  = 0;
	/**
	 * Set from the moment a line is found until refillAfterMatch finishes; while it is set, no new
	 * scan runs.
	 */
	private boolean       matchActive   = false;
	/**
	 * Orientation of the pending match: true for three cells across from (matchRow, matchCol),
	 * false for three cells down from it.
	 */
	private boolean       rowMatch      = false;
	private int           matchRow      = 0;
	private int           matchCol      = 0;
	private int           matchSprite   = 0;
	/**
	 * Cycling source of new tile types, wrapped to 0 before use once it passes Tile.typeCount - 1.
	 * It is never reset, so a new board continues the sequence where the last refill stopped.
	 */
	private int           nextSprite    = 0;
	private int           cols          = 0;
	private int           rows          = 0;
	private int           tileHeight    = 0;
	private int           tileWidth     = 0;
	private int           boardTop      = 0;
	private int           boardLeft     = 0;
	/**
	 * True after the first fire press marks a tile; the next fire press attempts the swap.
	 */
	private boolean       selecting     = false;
	/**
	 * While true, the submit prompt is drawn and the two soft keys mean Yes and No.
	 */
	private boolean showSubmit = false;
	/**
	 * While true, the game menu takes the directional and fire keys instead of the board.
	 */
	private boolean showMenu = false;
	private Timer timer;                                //timer variables
	private int tickCount = 0;
	private int adsTickCount = 0;
	public BoardCanvas(GameMidlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);

		// Each tile sheet holds Tile.frameCount frames side by side, so one tile is as tall as the
		// sheet and its width divided by the frame count wide; all sizes come from sheet 0.
		tileHeight = Images.tileSheets[0].getHeight();
		tileWidth = Images.tileSheets[0].getWidth() / Tile.frameCount;

		explosionSprites = new Sprite[Tile.typeCount];
		for (int i = 0; i < Tile.typeCount; i++)
		{
			explosionSprites[i] = new Sprite(
				Images.explosionSheets[i],
				Images.explosionSheets[i].getWidth() / 4,
				Images.explosionSheets[i].getHeight());
		}

		effects = new EffectLayer(this);

		// computeLayout must run before the board is allocated, because rows and cols stay 0 until
		// it sets them.
		computeLayout();

		board = new Tile[rows][cols];
		menu = new MenuScreen(this);
	}

	/**
	 * Sets the board size and centres the grid horizontally.
	 */
	private void computeLayout()
	{
		// With a 240-pixel screen and 18-pixel tiles, twelve columns span 216 pixels, so boardLeft
		// = (240 - 216) / 2 = 12; a board wider than the screen gives a negative offset.
		boardTop = 0;
		rows = 6;
		cols = 12;
		boardLeft = (getWidth()  - tileWidth * cols) / 2;			// center horizontally
	}
	/**
	 * Clears every game flag and the shared score, then fills all cells in row-major order with
	 * consecutive types from nextSprite. Each cell is therefore one type past its left neighbour,
	 * modulo Tile.typeCount.
	 */
	protected final void resetBoard() 
	{

		System.gc();
		score = 0;
		cursor = 0;
		// -1 marks no selection; paint reads selected only while selecting is true.
		selected = -1;
		explodeFrame = 0;
		matchActive = false;
		rowMatch = false;
		selecting = false;
		showSubmit = false;

		for (int y = 0; y < rows; y++)
		{
			for (int x = 0; x < cols; x++)
			{
				
				if (nextSprite > Tile.typeCount - 1)
					{nextSprite = 0;}

				// Tile y is y * tileHeight with no boardTop offset, the same formula the grid
				// lines and explosions use.
				board[y][x] =
					new Tile(this,
							nextSprite,
							boardLeft + x * tileWidth,
							y * tileHeight);

				nextSprite++;

			}
		}

	}

	/**
	 * Frame shared by every tile sprite. advanceAnimation increases it, and paint wraps it back to
	 * 0 once it leaves 0..frameCount-1.
	 */
	private int spriteFrame = 0;	// tile animation frame
	protected final void paint(Graphics g)
	{

			// Layout is recomputed on every paint, so boardLeft follows any change in getWidth().
			computeLayout();


			g.setFont(Fonts.boardFont);

			g.setColor(0x333333);
			g.fillRect(0, 0, getWidth(), getHeight());

			// === DRAW GRID LINES ===
			g.setColor(0xffffff);

			// lastY ends at rows * tileHeight, the bottom edge of the grid, which is where the
			// vertical lines start.
			int lastY = 0;
			for (int y = 0; y <= rows; y++)
			{
				g.drawLine(boardLeft, y * tileHeight, boardLeft + tileWidth * cols, y * tileHeight);
				lastY = y * tileHeight;
			}
			for (int x = 0; x <= cols; x++)
			{
				g.drawLine(boardLeft + x * tileWidth, lastY, boardLeft + x * tileWidth, 0);
			}

			// === DRAW TILES ===
			for (int y = 0; y < rows; y++)
			{
				for (int x = 0; x < cols; x++)
				{
					if (spriteFrame > Tile.frameCount - 1
							|| spriteFrame < 0)
					{
						spriteFrame = 0;
					}
					if(board[y][x] !=null)
					{
						board[y][x].sprite.setPosition(board[y][x].x, board[y][x].y);
						board[y][x].sprite.setFrame(spriteFrame);
						board[y][x].sprite.paint(g);
					}
				}
			}
			

			/*Explosion animation for a matched line*/
			if(matchActive)
			{
				// One frame is drawn per paint call, so the explosion lasts four repaints, whether
				// they come from timer ticks or key presses.
				if (explodeFrame < 4)
				{		
					if(rowMatch)/*row match*/
					{
						if(explosionSprites[matchSprite]!=null)
						{
							// The same sprite is moved and painted three times, over the matched
							// cells at matchCol, matchCol+1 and matchCol+2.
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth),
														 (matchRow * tileHeight));
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth) + tileWidth,
									 (matchRow * tileHeight));
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth) + tileWidth + tileWidth,
									 (matchRow * tileHeight));
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
						}

						
					}
					else/*column match*/
					{
						if(explosionSprites[matchSprite]!=null)
						{
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth),
														 (matchRow * tileHeight));
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth),
									 (matchRow * tileHeight) + tileHeight);
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
							explosionSprites[matchSprite].setPosition((boardLeft + matchCol * tileWidth),
									 (matchRow * tileHeight) + tileHeight + tileHeight);
							explosionSprites[matchSprite].setFrame(explodeFrame);
							explosionSprites[matchSprite].paint(g);
						}
					}
					explodeFrame++;
				}
				else
				{
					// Called from inside paint once four frames have been shown. It refills the
					// three cells and clears matchActive, and its repaint lets the next paint scan
					// for a chained match.
					refillAfterMatch(rowMatch, matchRow, matchCol);
				}

				effects.paint(g);
			}

			else if (!matchActive)
			{
				// Only one line is taken per paint. break leaves only the column loop, but the
				// !matchActive test at the head of each condition makes every later cell fail.
				try
				{
					for (int row = 0; row < rows; row++)
					{

						// col stops at cols-3 so col+2 stays in range.
						for (int col = 0; col < cols - 2; col++)
						{

							if (!matchActive
									&& board[row][col] != null
									&& board[row][col + 1] != null
									&& board[row][col + 2] != null
									&& board[row][col].type
											== board[row][col + 1].type
									&& board[row][col + 1].type
											== board[row][col + 2].type)
							{

								/*Set the match type*/
								matchSprite = board[row][col].type;
								matchActive = true;

								

								// Types fall into four tiers, worth 50, 100, 150 or 200 points,
								// and the tier is also passed to effects.spawn as the effect kind.
								// A type in none of the lists scores nothing and spawns kind 0;
								// three type-4 tiles, for example, add 200.
								int type = 0;
								if (board[row][col].type == 3
										|| board[row][col].type == 7
										|| board[row][col].type == 10
										|| board[row][col].type == 13)
								{
									type = 0;
									score+=50;
								}
								else if (board[row][col].type == 5
										|| board[row][col].type == 8
										|| board[row][col].type == 9
										|| board[row][col].type == 12)
								{
									type = 1;
									score+=100;
								}								
								else if (board[row][col].type == 0
										   || board[row][col].type == 1
										   || board[row][col].type == 2
										   || board[row][col].type == 6
										   || board[row][col].type == 11
										   || board[row][col].type == 14)
									{
									type = 2;
									score+=150;
									}
								else if (board[row][col].type == 4)
									{
									type = 3;
									score+=200;
									}
								// The effect is placed at the leftmost matched tile.
								effects.spawn(board[row][col].x, board[row][col].y, type);

								rowMatch = true;
								matchRow = row;
								matchCol = col;
								// Nulling the three cells hides their tiles, and the cursor
								// outline over them, until refillAfterMatch replaces them.
								board[row][col] = null;
								board[row][col + 1] = null;
								board[row][col + 2] = null;

								break;
							}
						}
					}

					// Vertical scan. row stops at rows-3 so row+2 stays in range. It finds nothing if
					// the horizontal scan already set matchActive.
					for (int row = 0; row < rows - 2; row++)
					{
						for (int col = 0; col < cols; col++)
						{

							if (!matchActive
									&& board[row][col] != null
									&& board[row + 1][col] != null
									&& board[row + 2][col] != null
									&& board[row][col].type
											== board[row + 1][col].type
									&& board[row + 1][col].type
											== board[row + 2][col].type)
							{

								/*Set the match type*/
								matchSprite = board[row][col].type;
								matchActive = true;
								

								int type = 0;
								if (board[row][col].type == 3
										|| board[row][col].type == 7
										|| board[row][col].type == 10
										|| board[row][col].type == 13)
								{
									type = 0;
									score+=50;
								}
								else if (board[row][col].type == 5
										|| board[row][col].type == 8
										|| board[row][col].type == 9
										|| board[row][col].type == 12)
								{
									type = 1;
									score+=100;
								}
								
								else if (board[row][col].type == 0
								   || board[row][col].type == 1
								   || board[row][col].type == 2
								   || board[row][col].type == 6
								   || board[row][col].type == 11
								   || board[row][col].type == 14)
							{
							type = 2;
							score+=150;
							}
						 else if (board[row][col].type == 4)
							{
							type = 3;
							score+=200;
							}
								// The effect is placed at the top matched tile.
								effects.spawn(board[row][col].x, board[row][col].y, type);

								rowMatch = false;
								matchRow = row;
								matchCol = col;
								board[row][col] = null;
								board[row + 1][col] = null;
								board[row + 2][col] = null;

								break;
							}
						}
					}

				}
				catch (Exception e1)
				{
					// An exception ends the scan for this paint only; drawing carries on below.
					System.out.println("checkForDestroy: " + e1);
				}

			}



			/*Cursor Drawing*/
			int yCursor = 0,
				xCursor = 0,
				ySelect = 0,
				xSelect = 0;

			// cursor and selected are row-major indices, index = row * cols + col; with 12
			// columns, index 27 is row 2, column 3.
			ySelect = selected / cols;
			xSelect = selected % cols;

			yCursor = cursor / cols;
			xCursor = cursor % cols;

			/*Skip to draw if it is blank space in game*/
			if(board[yCursor][xCursor] != null)
			{
				g.setColor(0xff0000);
				g.drawRect( board[yCursor][xCursor].x,
							board[yCursor][xCursor].y,
							tileWidth,
							tileHeight);
			}

			// The short-circuit keeps board from being read while selecting is false, when
			// selected may be -1 and xSelect would be -1.
			if (selecting && board[ySelect][xSelect] != null)
			{
				g.setColor(0x0000ff);

				g.drawRect( board[ySelect][xSelect].x,
							board[ySelect][xSelect].y,
							tileWidth,
							tileHeight);
			}

			g.setFont(Fonts.textFont);
			// === DRAW SCORE ===
			g.setColor(0xffffff);
			// The score is drawn two pixels above the soft-key bar.
			g.drawString("Score: " + score,
					getWidth() / 2,
					getHeight() - (Images.softKeyBar.getHeight() + 2),
					Graphics.HCENTER | Graphics.BOTTOM);

			if (showSubmit == true)
			{
				/*Ask whether to submit the score*/
				String str = "Do you want to submit score?";

				g.setColor(0x99CC);
				// The prompt box spans the full width and three text lines. It starts one line
				// above the vertical centre, so text drawn at getHeight()/2 sits in its middle
				// row.
				g.fillRoundRect( 0,
						 getHeight() / 2 - Fonts.textFont.getHeight(),
						 getWidth(),
						 Fonts.textFont.getHeight() * 3,
						 20, 20);

				g.setColor(0xCCFF);
				g.drawRoundRect( 0,
						 getHeight() / 2 - Fonts.textFont.getHeight(),
						 getWidth(),
						 Fonts.textFont.getHeight() * 3,
						 20, 20);

				g.setColor(0xffffff);
				g.setFont(Fonts.textFont);
				g.drawString(
						str,
						getWidth() / 2 - Fonts.textFont.stringWidth(str) / 2,
						getHeight() / 2,
						Graphics.LEFT | Graphics.TOP);

				g.setColor(255, 0, 0);
				g.setColor(0xffffff);
				drawSoftKeys(g," Yes", " No");
			}
			else if(showMenu == false)
			{
				g.setClip(0, 0, getWidth(), getHeight());
					// With the menu closed, the soft-key menu area sits above the score line,
					// leaving room for one text line and the bar.
					SoftKeyMenu.setArea(getWidth(),
								   getHeight(), 2,
									getHeight() -
									(Fonts.textFont.getHeight() + Images.softKeyBar.getHeight()+4));

				SoftKeyMenu.setColor(0x99CC);
				SoftKeyMenu.paint(g);
				drawSoftKeys(g,"Go","Options");
			}
			else if (showMenu == true)
			{
				g.drawImage(Images.menuBackground, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(Images.menuBackground, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);


				this.midlet.gameMenu.paint(g);

				g.setClip(0, 0, getWidth(), getHeight());
				
					// With the menu open, the soft-key area sits directly above the bar.
					// paintHighlight runs before paint so the highlight lies beneath the items.
					SoftKeyMenu.setArea(
							getWidth(),
							getHeight(), 2,
							getHeight() - (Images.softKeyBar.getHeight()+2));

				SoftKeyMenu.setColor(0x99CC);
				SoftKeyMenu.paintHighlight(g);
				SoftKeyMenu.paint(g);

				drawSoftKeys(g, " Ok", "Cancel");
			}

	}
	/**
	 * Rebuilds the three cleared cells by shifting tiles down and giving the top cells new types.
	 * Every moved tile is recreated at its new cell, so its sprite position matches the grid.
	 */
	private void refillAfterMatch(boolean rowMatch, int row, int col)
	{
		if (rowMatch)
		{
			try
			{
				// Row match: working upward from the matched row, each of the three columns takes
				// the type from the cell above, moving everything above the line down by one. For
				// a match in row 3, rows 3, 2 and 1 copy rows 2, 1 and 0; for row 0 the loop does
				// not run. Going upward reads each source before it is overwritten.
				for (int y = row; y > 0; y--)
				{
					for (int x = col; x <= col + 2; x++)
					{

						board[y][x] =
							new Tile( this,
										board[y - 1][x].type,
										boardLeft + x * tileWidth,
										y * tileHeight);

					}
				}

				/*Put new images at the top of the columns*/
				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				// Row 0 of the three columns receives three consecutive nextSprite types, each
				// wrapped before use.
				board[0][col] =
					new Tile(
							this,
							nextSprite,
							boardLeft + col * tileWidth,
							0);

				nextSprite++;

				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				board[0][col + 1] =
					new Tile(
							this,
							nextSprite,
							boardLeft + (col + 1) * tileWidth,
							0);

				nextSprite++;

				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				board[0][col + 2] =
					new Tile(
							this,
							nextSprite,
							boardLeft + (col + 2) * tileWidth,
							0);

				nextSprite++;

			} catch (Exception e) {
				System.out.println("in Row Fill: " + e);
			}

		}
		else
		{
			try
			{
				// Column match on rows row..row+2: each cell from row+2 up to row 3 takes the type
				// three cells above, shifting the column down by three. For a match on rows 2 to
				// 4, row 4 copies row 1 and row 3 copies row 0. The source i-3 is always above
				// row, so cleared cells are never read.
				for (int i = row + 2; i > 2; i--)
				{

					board[i][col] =
						new Tile( this,
									board[i - 3][col].type,
									boardLeft + col * tileWidth,
									i * tileHeight);

				}

				/*Put new images at the top of the column*/
				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				// After the shift by three, rows 0 to 2 are the cells left to fill, so they get
				// new types in order.
				board[0][col] =
					new Tile(
							this,
							nextSprite,
							boardLeft + col * tileWidth,
							0 * tileHeight);

				nextSprite++;

				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				board[1][col] =
					new Tile(
							this,
							nextSprite,
							boardLeft + col * tileWidth,
							1 * tileHeight);

				nextSprite++;

				if (nextSprite > Tile.typeCount - 1)
				{nextSprite = 0;}

				board[2][col] =
					new Tile(
							this,
							nextSprite,
							boardLeft + col * tileWidth,
							2 * tileHeight);

				nextSprite++;

			} catch (Exception e) {
				System.out.println("In Col Fill: " + e);
			}
		}

		// Clearing matchActive and explodeFrame lets the next paint scan the board again.
		matchActive = false;
		explodeFrame = 0;

		repaint();
	}

	private void drawSoftKeys(Graphics g, String left, String right)
	{
		// A label shorter than two characters counts as absent. The bar image is drawn only if at
		// least one label is present.
		if (left.length() > 1 || right.length() > 1)
		{

			g.setColor(0x99CC);
			// The bar image is drawn twice, once ending at and once starting from the screen
			// centre, forming the left and right soft-key areas.
			g.drawImage(
					Images.softKeyBar,
					getWidth() / 2,
					getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(
					Images.softKeyBar,
					getWidth() / 2,
					getHeight(),
					Graphics.LEFT | Graphics.BOTTOM);
			g.setColor(0xffffff);
			g.setFont(Fonts.textFont);

			if (left.length() > 1)
			{
				// Each label is centred in its half: the left one around half the bar width, the
				// right one around the screen centre plus half the bar width.
				g.drawString(
						left,
						Images.softKeyBar.getWidth() / 2 -
						Fonts.textFont.stringWidth(left) / 2,
						getHeight() -
						(Images.softKeyBar.getHeight() / 2 +
						Fonts.textFont.getHeight() / 2),
						Graphics.LEFT | Graphics.TOP);
			}
			if (right.length() > 1)
			{
				g.drawString(
						right,
						getWidth() / 2 +
						Images.softKeyBar.getWidth()  / 2 -
						Fonts.textFont.stringWidth(right) / 2,
						getHeight() -
						(Images.softKeyBar.getHeight()  / 2 +
						Fonts.textFont.getHeight() / 2),
						Graphics.LEFT | Graphics.TOP);
			}

			g.setFont(Fonts.boardFont);
		}



	}

	/**
	 * Each key ends in repaint, so state changes appear at once.
	 */
	protected final void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			// -7 acts under the right label (No, Options or Cancel). It leaves the game from the
			// submit prompt, opens the menu, or closes an open one.
			case -7:
				if (showSubmit == true)
				{/*exit to main menu*/
					exitToMenu();
				}

				else if(showMenu == false)
				{
					this.midlet.gameMenu.open("Ball Bruster",
							Fonts.menuFont,
							getWidth(),
							getHeight());
							
					showMenu = true;
					// Menu highlight convention shared by all handlers: selectedIndex -1 is the
					// first soft-key item, items.length the second, and 0..items.length-1 a menu
					// row. Opening the menu starts on the first soft-key item if there is one,
					// else the second, else row 0.
					if(SoftKeyMenu.hasFirstItem())
					{
						SoftKeyMenu.setFirstHighlighted(true);
						SoftKeyMenu.setSecondHighlighted(false);

						this.midlet.gameMenu.selectedIndex = -1;
					}
					else if(SoftKeyMenu.hasSecondItem())
					{
						SoftKeyMenu.setSecondHighlighted(true);
						SoftKeyMenu.setFirstHighlighted(false);

						this.midlet.gameMenu.selectedIndex = this.midlet.gameMenu.items.length;

					}
					else
					{
						SoftKeyMenu.setFirstHighlighted(false);
						SoftKeyMenu.setSecondHighlighted(false);

						this.midlet.gameMenu.selectedIndex = 0;
					}
					
				}
				else if(showMenu)
				{
					showMenu = false;
				}
				
				break;

			// -6 acts under the left label (Yes, Go or Ok). It submits the score, opens the
			// soft-key menu's second item, or runs the highlighted menu entry.
			case -6:
				if (showSubmit == true)
				{/*send the score*/
					menu.submitScore(score);
				}

				else if(showMenu == false)
				{
					if(SoftKeyMenu.hasSecondItem())
					{
						SoftKeyMenu.openSecondItem();
						break;
					}
	
				}
			
				else if(showMenu)
				{
					handleMenuAction(this.midlet.gameMenu.selectedIndex);
				}
				break;

			// Fire or 5: the first press marks the cursor cell; the second attempts a swap and
			// ends the selection whether or not the swap happens.
			case -5:
			case KEY_NUM5:
				if (showMenu == false)
				{
					/*If no tile is selected yet*/
					if(selecting == false)
					{
						selected = cursor;
						selecting = true;
					}
					/*If a tile is selected, swap it with the tile under the cursor*/
					else if (selecting == true)
					{
						try
						{
							int selRow = this.selected / cols,
								selCol = this.selected % cols;

							int targetRow = cursor / cols,
								targetCol = cursor % cols;

							// The target must lie within one row and one column of the selection,
							// so diagonal neighbours qualify, and picking the same cell again
							// swaps it with itself.
							if(((targetRow == selRow + 1) || (targetRow == selRow - 1) || (targetRow == selRow))
									&& ((targetCol == selCol + 1) || (targetCol == selCol - 1) || (targetCol == selCol)))
							{
								if(board[selRow][selCol] != null
										&& board[targetRow][targetCol] != null)
								{
									// The swap builds two new tiles with exchanged types at each
									// other's positions rather than moving the existing objects.
									Tile temp1 = new Tile(
											this,
											board[selRow][selCol].type,
											board[targetRow][targetCol].x,
											board[targetRow][targetCol].y);

									Tile temp2 = new Tile(
											this,
											board[targetRow][targetCol].type,
											board[selRow][selCol].x,
											board[selRow][selCol].y);

									board[targetRow][targetCol] = temp1;
									board[selRow][selCol] = temp2;
									repaint();
								}
							}

							selected = cursor;
							selecting = false;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else if (showMenu)
				{
					handleMenuAction(this.midlet.gameMenu.selectedIndex);
				}
				break;

			case -4:
			case KEY_NUM6:
				if (showMenu == false)
				{
					// Right and left step through the row-major order and wrap at the ends: with
					// 72 cells, 71 moves to 0 and 0 moves back to 71.
					cursor++;
					if(cursor > (rows*cols) - 1)
						cursor = 0;
				}
				break;

			case -3:
			case KEY_NUM4:
				if (showMenu == false)
				{
					cursor--;
					if(cursor < 0)
						cursor = (rows*cols) - 1;
				}
				break;

			case -2:
			case KEY_NUM8:
				if (showMenu == false)
				{
					// Down and up do not wrap; a step that would leave the board is undone. From
					// index 65 with 12 columns, 77 is past 71, so the cursor stays at 65.
					cursor += cols;
					//Cursor Roll
					if (cursor > (rows*cols) - 1)
					{
						cursor -= cols;
					}
				}

				else if(showMenu)
				{
					// In the menu, down from the last row goes to the second soft-key item, else
					// the first, else the menu handles the key. From the second item it goes to
					// the first, else to row 0.
					if (this.midlet.gameMenu.selectedIndex == this.midlet.gameMenu.items.length-1)
					{
							if(SoftKeyMenu.hasSecondItem())
							{
								SoftKeyMenu.setSecondHighlighted(true);
								SoftKeyMenu.setFirstHighlighted(false);

								this.midlet.gameMenu.selectedIndex = this.midlet.gameMenu.items.length;
							}
							else if(SoftKeyMenu.hasFirstItem())
							{
								SoftKeyMenu.setFirstHighlighted(true);
								SoftKeyMenu.setSecondHighlighted(false);

								this.midlet.gameMenu.selectedIndex = -1;
							}
							else
							{
								SoftKeyMenu.setFirstHighlighted(false);
								SoftKeyMenu.setSecondHighlighted(false);
								this.midlet.gameMenu.handleKey(keyCode);
							}
						
					}
					else if (this.midlet.gameMenu.selectedIndex == this.midlet.gameMenu.items.length)
					{
							if(SoftKeyMenu.hasFirstItem())
							{
								SoftKeyMenu.setFirstHighlighted(true);
								SoftKeyMenu.setSecondHighlighted(false);
								this.midlet.gameMenu.selectedIndex = -1;

							}
							else
							{
								SoftKeyMenu.setFirstHighlighted(false);
								SoftKeyMenu.setSecondHighlighted(false);
								this.midlet.gameMenu.selectedIndex = 0;
							}

					}
					else
					{
						SoftKeyMenu.setSecondHighlighted(false);
						SoftKeyMenu.setFirstHighlighted(false);
						this.midlet.gameMenu.handleKey(keyCode);
					}
				}
				break;

			case -1:
			case KEY_NUM2:
				if (showMenu == false)
				{
					cursor -= cols;
					//Cursor Roll
					if (cursor < 0)
					{
						cursor += cols;
					}
				}

				else if(showMenu)
				{
					// Up from row 0 goes to the first soft-key item, else the second. From the
					// first item it goes to the second. In all other cases the menu moves its own
					// highlight.
					if (this.midlet.gameMenu.selectedIndex == 0)
					{
						
							if(SoftKeyMenu.hasFirstItem())
							{
								this.midlet.gameMenu.selectedIndex = -1;

								SoftKeyMenu.setFirstHighlighted(true);
								SoftKeyMenu.setSecondHighlighted(false);
							}
							else if(SoftKeyMenu.hasSecondItem())
							{
								SoftKeyMenu.setSecondHighlighted(true);
								SoftKeyMenu.setFirstHighlighted(false);
								this.midlet.gameMenu.selectedIndex = this.midlet.gameMenu.items.length;
							}
							else
							{
								SoftKeyMenu.setSecondHighlighted(false);
								SoftKeyMenu.setFirstHighlighted(false);
								this.midlet.gameMenu.handleKey(keyCode);

							}
						
					}
					else if (this.midlet.gameMenu.selectedIndex == -1)
					{
						
							if(SoftKeyMenu.hasSecondItem())
							{

								SoftKeyMenu.setSecondHighlighted(true);
								SoftKeyMenu.setFirstHighlighted(false);

								this.midlet.gameMenu.selectedIndex = this.midlet.gameMenu.items.length;
							}
							else
							{
								SoftKeyMenu.setSecondHighlighted(false);
								SoftKeyMenu.setFirstHighlighted(false);
								this.midlet.gameMenu.handleKey(keyCode);
							}
						
					}
					else
					{
						SoftKeyMenu.setSecondHighlighted(false);
						SoftKeyMenu.setFirstHighlighted(false);
						this.midlet.gameMenu.handleKey(keyCode);
					}
				}
				break;

				default:
					break;

		}


		repaint();

	}

	/**
	 * Clears the submit prompt, then acts on the highlighted index. The two soft-key indices open
	 * those items and reset the highlight to row 0; row 0 resumes play, row 1 shows the help
	 * screen and row 2 exits.
	 */
	private void handleMenuAction(int highlightedIndex)
	{
		showSubmit = false;
		if(highlightedIndex == -1)
		{
			SoftKeyMenu.openFirstItem();

			SoftKeyMenu.setFirstHighlighted(false);
			SoftKeyMenu.setSecondHighlighted(false);
			this.midlet.gameMenu.selectedIndex=0;
		}
		else if (highlightedIndex == this.midlet.gameMenu.items.length)
		{
			SoftKeyMenu.openSecondItem();

			SoftKeyMenu.setFirstHighlighted(false);
			SoftKeyMenu.setSecondHighlighted(false);
			this.midlet.gameMenu.selectedIndex=0;

		}
		/*if Resume option selected*/
		else if (highlightedIndex == 0)
		{
			{
				/*Just Back to the game*/
				showMenu = false;

			}
		}
		else if (highlightedIndex == 1)
		{
			try{
				this.midlet.screens.navigator.show(Fonts.helpScreen);
				showMenu = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(highlightedIndex == 2)
		{/*Exit*/
			// Scores above 500 get the submit prompt before leaving: 550 prompts, while 500 exits
			// straight away.
			if(score > 500)
			{
				showSubmit = true;/*for submission of score*/

				showMenu = false;
			}
			else
			{
				exitToMenu();
			}
		}
	}
	/**
	 * Empties every cell, clears both overlay flags and hands control to the midlet's main menu;
	 * score is not cleared here but in resetBoard.
	 */
	private void exitToMenu()
	{
		try
		{
			for(int y = 0;y < rows;y++)
				for(int x = 0;x < cols;x++)
					board[y][x] = null;
		}
		catch(Exception e)
		{

		}

		showSubmit = false;
		showMenu = false;
		System.gc();
		this.midlet.showMainMenu();
	}
	
	/**
	 * Held keys repeat the same action, so the cursor or menu highlight keeps stepping.
	 */
	protected final void keyRepeated(int keyCode)
	{
		keyPressed(keyCode);
	}

	public final void startTimer()
	{
		// The null check keeps a second showNotify from starting a second timer.
		if (timer == null)
		{
			timer = new Timer();

			// first run after 100 ms, then every 500 ms
			timer.schedule(new AnimationTask(this, this),
					100L,
					500L);
		}
	}
	public final void stopTimer()
	{
		if (timer != null)
		{
			// A cancelled Timer cannot be scheduled again, so the field is nulled for startTimer
			// to build a new one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Advances the tile animation frame on every second tick.
	 */
	public final void advanceAnimation()
	{
		// The frame advances on even ticks only, so calls 0, 2 and 4 advance it and the odd calls
		// do not; paint does the wrapping.
		if (tickCount % 2 == 0)
		{
			spriteFrame++;
		}
		tickCount++;
		repaint();
	}

	/**
	 * Periodically asks for updated ads.
	 */
	public final void refreshAds()
	{
		adsTickCount++;
		// Requests fire on calls 70, 140, 210 and so on; the > 50 test does not change this, since
		// 70 is the first multiple of 70 past 50.
		if(adsTickCount >  50 && adsTickCount % 70 == 0)
		{
			System.out.println("---In Mainmenu Requesting for updated Ads----");
			SoftKeyMenu.requestAds();
		}
		repaint();
	}
	protected final void hideNotify()
	{
		// The timer runs only while the canvas is visible.
		stopTimer();

		super.hideNotify();
	}
	protected final void showNotify()
	{
		startTimer();

		super.showNotify();
	}
	private int cursor = 0;			// current cursor position (tile index)
	private int selected = 0;		// selected tile index
	/**
	 * Static, so one score is shared by all instances of this class; resetBoard sets it back to 0.
	 */
	private static int score = 0;	// player's current score
}
