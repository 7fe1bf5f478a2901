package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the static HighScores vectors. The inName, inScore and inCountryCode
 * flags on the instance mark which vector the next text belongs to.
 */
final class ScoreXmlHandler extends DefaultHandler
{/*Start-SAXParser class*/

	private HighScores highScores;
	private StringBuffer text = new StringBuffer();

	ScoreXmlHandler(HighScores highScores)
	{
		this.highScores = highScores;
	}
	public final void startElement(
	    String uri,
	    String localName,
	    String qName,
	    Attributes attributes)
	{

			// Tag names are trimmed and lower-cased, so "Name" and "name" both match.
			if(qName.toLowerCase().trim().equals("name"))
			{
				highScores.inName = true;
			}
			else if(qName.toLowerCase().trim().equals("score"))
			{
				highScores.inScore=true;
			}
			else if(qName.toLowerCase().trim().equals("countrycode"))
			{
				highScores.inCountryCode=true;
			}
	}

/**
 * Each flagged element adds exactly one entry at its end tag, taken from all the characters()
 * calls since its start tag, as a parser may split the text (at an entity, say). The flag is then
 * cleared, so later text is not appended to that entry.
 */
public final void characters(char ch[],int start,int length)
{
	if(highScores.inName || highScores.inScore || highScores.inCountryCode)
	{
		text.append(ch, start, length);
	}
	}

public final void endElement(String uri, String localName, String qName)
{
	String str = text.toString();
	text.setLength(0);
	if(highScores.inName)
	{
		HighScores.names.addElement(str.trim());
		highScores.inName = false;
	}
	else if(highScores.inScore)
	{
		HighScores.scores.addElement(str.trim());
		highScores.inScore=false;
	}
	else if(highScores.inCountryCode)
	{
		HighScores.countryCodes.addElement(str.trim());
		highScores.inCountryCode=false;
	}
	}
}
