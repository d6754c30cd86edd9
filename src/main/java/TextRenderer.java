/*
 * Draws strings with bitmap fonts held in sprite-sheet images. For each glyph the clip is set to
 * the glyph's cell on screen, and the whole sheet is drawn shifted left by the glyph's offset in
 * the sheet and up by its row, so only that glyph shows. The pen then advances by the glyph's
 * width plus spacing. loadImages must run before either draw method because it sets the shared
 * spacing metrics and loads the sheets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
 
{
  private static int spaceWidth;
  private static int lineHeight;
  private static int letterSpacing;
  
  public static Image pinkFontImage;
  public static Image gameFontImage1;
  public static Image gameFontImage2;

  private static int[] upperOffsets={ 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56,
	61, 66, 73, 78,
	84, 90, 96, 102,
	108, 113, 119, 125,
	132,139,146,0,
	5,6,11,16,
	21,26,31,36,
	41,46,51,56,
	61,66,71,76};
  private static int[] upperWidths={6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5,
	7, 5, 6, 6, 
	6, 6, 6, 5,
	6, 6, 7, 7,
	7, 7,5, 1,
	5, 5, 5, 5,
	5, 5, 5, 5,
	5, 5, 5, 5,
	5, 5, 5};
  /**
   * Start of a to z in the lowercase row, packed the same way: l at 58 is 4 wide, so m starts at
   * 62.
   */
  private static int[] lowerOffsets={0, 6, 12, 18, 24, 30, 34, 
	40, 46, 49, 52,58, 62,
	69, 74,
	80, 86, 92, 96,
	101, 105, 110, 116,
	123,129,135};

  private static int[] lowerWidths={6,6,6,6,6,4,6,6,3,3,6,4,7,5,
	6,6,6,4,5,4,5,6,7,6,6,6};


static void loadImages() 
{
	// Blank advance, glyph height and inter-glyph gap, in pixels, shared by both draw methods.
	spaceWidth=6;
	lineHeight=7;
	letterSpacing=1;
	try 
	{
		gameFontImage1 = Image.createImage("/text/gametext1.png");
		gameFontImage2 = Image.createImage("/text/gametext2.png");		
		pinkFontImage = Image.createImage("/text/pinkcaps.png");        
		Image.createImage("/text/greencaps.png");
		Image.createImage("/text/16_0.png"); 
	}
	catch (Exception ex) 
	{
		// The sheets that failed to load stay null.
		System.out.println("Exception while loading font images...");
	}		
}
  static void drawUpperText(Graphics g, String greetingString, int i, int j, int k, int l, Image fontImage)
  {
    // 20 is Graphics.TOP | Graphics.LEFT, so the sheet's top-left corner is placed at the given
    // point.
    byte byte0 = 20;
    // total width of the text, used to centre it on i
    String upperText = greetingString.toUpperCase();
    int textWidth = 0;
    for(int i1 = 0; i1 < upperText.length(); i1++)
    {
      char c;
      if((c = upperText.charAt(i1)) >= 'A' && c <= 'Z')
        textWidth += upperWidths[upperText.charAt(i1) - 65];
      else
        textWidth += spaceWidth;
    }
    // Centres on i. For "AB" the widths 6 + 6 plus one 1-pixel gap give 13, so drawing starts at i
    // - 6. Non-letters are counted as spaceWidth in this estimate.
    int j1 = i - (textWidth + (upperText.length() - 1) * letterSpacing) / 2;
    int k1 = spaceWidth;
    int l1 = lineHeight;
    greetingString = greetingString.toUpperCase();
    for(int i1 = 0; i1 < greetingString.length(); i1++)
    {
      char c;
      if((c = greetingString.charAt(i1)) >= 'A' && c <= 'Z')
      {
        int index = greetingString.charAt(i1) - 65;
        // Every glyph is clipped to the 7-pixel row starting at y 156.
        g.setClip(j1, 156, upperWidths[index], l1);
        g.drawImage(fontImage, j1 - upperOffsets[index], 156, byte0);
        j1 += upperWidths[index] + letterSpacing;
      }
      else if(c>47 && c<58)
      {
    	  // '0' is 48, so subtracting 22 maps the digits onto indices 26 to 35.
    	  int index = greetingString.charAt(i1) - 22;
          g.setClip(j1, 156, upperWidths[index], l1);
          // Drawing the sheet at 148 while clipping at 156 exposes its rows 8 to 14, where the
          // digits sit.
          g.drawImage(fontImage, j1 - upperOffsets[index], 148, byte0);
          j1 += upperWidths[index] + letterSpacing;   
      }
      else if(c == '%')
      {
        g.setClip(j1, 156, upperWidths[36], l1);
        g.drawImage(fontImage, j1 - upperOffsets[36], 156, byte0);
        j1 += upperWidths[36] + letterSpacing;
      }
      else
      if(c == '.')
      {
        g.setClip(j1, 156, upperWidths[38], l1);
        g.drawImage(fontImage, j1 - upperOffsets[38], 156, byte0);
        j1 += upperWidths[38] + letterSpacing;
      }
      else
      if(c == '+')
      {
    	  g.setClip(j1, 156, upperWidths[39], l1);
          g.drawImage(fontImage, j1 - upperOffsets[39], 156, byte0);
          j1 += upperWidths[39] + letterSpacing;
      }
      else
      if(c == '-')
      {
    	  g.setClip(j1, 156, upperWidths[40], l1);
	      g.drawImage(fontImage, j1 - upperOffsets[40], 156, byte0);
	      j1 += upperWidths[40] + letterSpacing;
      }
      else if(c== '?')
      {
    	  g.setClip(j1, 156, upperWidths[41], l1);
	      g.drawImage(fontImage, j1 - upperOffsets[41], 156, byte0);
	      j1 += upperWidths[41] + letterSpacing;
      }
      else
    	  if(c== '!')
      {
    	  g.setClip(j1, 156, upperWidths[42], l1);
	      g.drawImage(fontImage, j1 - upperOffsets[42], 156, byte0);
	      j1 += upperWidths[42] + letterSpacing;
      }
      else
        j1 += greetingString.indexOf(c) != -1 ? k1 + letterSpacing : 0;
    }

    // Restores a full 240 by 320 clip, so later drawing is not confined to the last glyph's cell.
    g.setClip(0, 0, 240, 320);
  }

	static void drawLowerText(Graphics g, String greetingString, int i, int j, int k, Image fontImage)
	{
		int j1 = i;
		// Only when k is 20 is the text centred on i; otherwise i is the left edge. The estimate
		// counts a space as 3 and any other non-lowercase character as 5, while drawing advances
		// most of them by 5 or 6.
		if(k == 20)
		{
			// centre the text on i
			int textWidth = 0;
			for(int i1 = 0; i1 < greetingString.length(); i1++)
			{
				char c;
				if((c = greetingString.charAt(i1)) >= 'a' && c <= 'z')
					textWidth += lowerWidths[greetingString.charAt(i1) - 97];
				else if(c == ' ')
					textWidth += 3;
				else
					textWidth += 5;
			}
			j1 -= (textWidth + (greetingString.length() - 1) * letterSpacing) / 2;
		}
		// i is reused as the loop index, since j1 already holds the start position.
		for(i = 0; i < greetingString.length(); i++)
		{
			char c;
			if((c = greetingString.charAt(i)) < ':' && c > '/')
			{
				// Digits and capitals are fixed 6-pixel cells. A digit sits at (c - '0') * 6 in
				// the row 10 pixels down, and a capital sits at (c - 'A') * 6 in the top row.
				g.setClip(j1, j, 5, 9);
				g.drawImage(fontImage, j1 - (c - '0') * 6, j - 10, 0);
				j1 += 6;
			}
			else
				if(c > '@' && c < '[')
				{
					g.setClip(j1, j, 5, 9);
					g.drawImage(fontImage, j1 - (c - 'A') * 6, j, 0);
					j1 += 6;
				}  
				else
					if(c > '`' && c < '{')
					{
						int i1;
						// Lowercase glyphs use the width and offset tables, a 12-pixel-high clip
						// and the row 30 pixels down, with k passed as the anchor.
						int w = lowerWidths[i1 = c - 'a'];
						g.setClip(j1, j, w, 12);
						g.drawImage(fontImage, j1 - lowerOffsets[i1], j - 30, k);
						j1 += w + letterSpacing;
					}
					else
						switch(c)
						{
						// Punctuation sits in the row 20 pixels down, each glyph at its own x
						// offset. '{' and '}' share x 143 with 8 by 4 clips, at rows 25 and 20.
						case '!': 
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 18, j-20, 0);
							j1 += 6;
							break;
						case '^':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 138, j-20, 0);
							j1 += 6;
							break;
						case '}': 
							g.setClip(j1, j, 8, 4);
							g.drawImage(fontImage, j1 - 143, j-20, 0);
							j1 += 6;
							break;
						case '{': 
							g.setClip(j1, j, 8, 4);
							g.drawImage(fontImage, j1 - 143, j-25, 0);
							j1 += 6;
							break;
						case '\'':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 30, j-20, 0);
							j1 += 4;
							break;
						case '(':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 48, j-20, 0);
							j1 += 6;
							break;
						case ')':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 54, j-20, 0);
							j1 += 6;
							break;
						case '*':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 84, j-20, 0);
							j1 += 6;
							break;
						case '+':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 96, j-20, 0);
							j1 += 6;
							break;
						case ',':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 6, j-20, 0);
							j1 += 6;
							break;
						case '-':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 36, j-20, 0);
							j1 += 6;
							break;
						case '.':
							g.setClip(j1, j, 5, 9);
							// '.' is at x 0 and advances only 2 pixels.
							g.drawImage(fontImage, j1, j-20, 0);
							j1 += 2;
							break;
						case '/':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 72, j-20, 0);
							j1 += 6;
							break;
						case ':':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 60, j-20, 0);
							j1 += 6;
							break;
						case ';':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 66, j-20, 0);
							j1 += 6;
							break;
						case '<':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 102, j-20, 0);
							j1 += 6;
							break;
						case '=':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 108, j-20, 0);
							j1 += 6;
							break;
						case '>':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 114, j-20, 0);
							j1 += 6;
							break;
						case '?':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 12, j-20, 0);
							j1 += 6;
							break;
						case '@':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 24, j-20, 0);
							j1 += 6;
							break;
	
						case '#': 
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 90, j-20, 0);
							j1 += 6;
							break;
						case '$':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 126, j-20, 0);
							j1 += 6;
							break;
						case '%':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 78, j-20, 0);
							j1 += 6;
							break;
						case '&':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 132, j-20, 0);
							j1 += 6;
							break;
						case '|':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 120, j-20, 0);
							j1 += 6;
							break;
						case '_':
							g.setClip(j1, j, 5, 9);
							g.drawImage(fontImage, j1 - 42, j-20, 0);
							j1 += 6;
							break;
						default:
							// Any other character, including a space, draws nothing and advances
							// 5.
							j1 += 5;
							break;
						}
		}

		g.setClip(0, 0, 240, 320);
	}
 
}
