/*
 * Draws bitmap-font strings on a MIDP Graphics by clipping to one glyph cell at a time and drawing
 * a whole font-strip image shifted left, so only that glyph shows through. loadImages must run
 * first: it sets the spacing metrics that both draw methods read and loads the strip images into
 * static fields, which callers pass back as the img argument. drawLargeText measures the
 * uppercased string, centres it on x and draws it on a fixed row. drawText optionally centres the
 * string, then maps each character to a row and column of its strip. Both end by resetting the
 * clip to a fixed 240 by 260 area.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameText {

    /**
     * These three metrics stay 0 until loadImages runs; drawLargeText reads all three, while
     * drawText reads only letterSpacing.
     */
    private static int spaceWidth;
    private static int lineHeight;
    private static int letterSpacing;

    public static Image pinkImage;
    public static Image gameText1Image;
    public static Image gameText2Image;

    /**
     * Pixel widths for the large font: indices 0 to 25 are A to Z, 26 to 35 are the digits 0 to 9,
     * and 36 upward hold the symbols that drawLargeText picks by fixed index.
     */
    private static int[] glyphWidths =
    {
        6, 6, 6, 6, 6, 6, 6, 6, 5, 3,
        5, 5, 7, 5, 6, 6, 6, 6, 6, 5,
        6, 6, 7, 7, 7, 7, 5, 1, 5, 5,
        5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
        5, 5, 5
    };
    /**
     * Left edge of each glyph in its strip, kept as the running sum of the widths before it: B
     * starts at 6 after A's 6, and J at 53 = 48 + 5 for I. The sum restarts at 0 at index 26,
     * where the digits begin.
     */
    private static int[] glyphOffsets = { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 
        56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 
        113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 
        16, 21, 26, 31, 36, 41, 46, 51, 56, 61, 
        66, 71, 76 };
    /**
     * Left edges of a to z on drawText's lowercase row, also running sums: f starts at 30, where e
     * (offset 24, width 6) ends.
     */
    private static int[] smallGlyphOffsets = { 0, 6, 12, 18, 24, 30, 34, 40, 46, 49, 
        52, 58, 62, 69, 74, 80, 86, 92, 96, 101, 
        105, 110, 116, 123, 129, 135 };
    /**
     * Lowercase glyph widths, read both by drawText's centring pass and by its drawing loop.
     */
    private static int[] smallGlyphWidths = { 6, 6, 6, 6, 6, 4, 6, 6, 3, 3, 
        6, 4, 7, 5, 6, 6, 6, 4, 5, 4, 
        5, 6, 7, 6, 6, 6 };

    static void loadImages()
    {
        // The metrics are set before the try, so they hold even if an image fails to load.
        spaceWidth = 6;
        lineHeight = 7;
        letterSpacing = 1;
        // Images load in order, so an exception leaves the failed image and every later one null,
        // and only a console message reports it.
        try
        {
            gameText1Image = Image.createImage("/text/gametext1.png");
            gameText2Image = Image.createImage("/text/gametext2.png");
            pinkImage = Image.createImage("/text/pinkcaps.png");
            Image img = Image.createImage("/text/greencaps.png");
            img = Image.createImage("/text/16_0.png");
            return;
        }
        catch(Exception e)
        {
            System.out.println("Exception while loading font images...");
        }
    }

    /**
     * Centres s on x and draws it in capitals, one clipped glyph at a time, at the fixed screen
     * row 96. Characters that have no glyph only advance the pen by a space.
     */
    static void drawLargeText(Graphics g, String s, int x, int y, int padSpace, int padLetter, Image img)
    {
        int length = 0;
        int c;
        String s2 = s.toUpperCase();
        // The first pass measures the text: each letter adds its glyph width, and every other
        // character adds spaceWidth.
        for(int i = 0; i < s2.length(); i++)
            if((c = s2.charAt(i)) >= 'A' && c <= 'Z')
                length += glyphWidths[s2.charAt(i) - 65];
            else
                length += spaceWidth;

        // Example: "AB" gives 6 + 6 = 12 plus one gap of 1, so 13, and x moves left by 6 after
        // integer halving. An empty string gives -1, which halves to 0 and leaves x unchanged.
        int viewportWidth = length + (s2.length() - 1) * letterSpacing;
        x -= viewportWidth / 2;
        int natSpace = spaceWidth;
        int viewportHeight = lineHeight;
        String s3 = s.toUpperCase();
        for(int i = 0; i < s3.length(); i++)
            if((c = s3.charAt(i)) >= 'A' && c <= 'Z')
            {
                int i6 = c - 65;
                // Clip to the glyph's cell, then draw the strip shifted left by the glyph's offset
                // so that glyph's left edge lands on x. Anchor 20 is TOP|LEFT.
                g.setClip(x, 96, glyphWidths[i6], viewportHeight);
                g.drawImage(img, x - glyphOffsets[i6], 96, 20);
                x += glyphWidths[i6] + letterSpacing;
            } else
            if(c > 47 && c < 58)
            {
                // '0' is 48, so 48 - 22 = 26 selects the first digit entry. Digits sit 8 pixels
                // below the letters in the strip, so drawing the image at 88 brings its row 8 into
                // the clip that starts at 96.
                int i7 = c - 22;
                g.setClip(x, 96, glyphWidths[i7], viewportHeight);
                g.drawImage(img, x - glyphOffsets[i7], 88, 20);
                x += glyphWidths[i7] + letterSpacing;
            } else
            if(c == 37)
            {
                // '%' takes entry 36 and, like the symbols after it, is drawn from the same strip
                // row as the letters.
                g.setClip(x, 96, glyphWidths[36], viewportHeight);
                g.drawImage(img, x - glyphOffsets[36], 96, 20);
                x += glyphWidths[36] + letterSpacing;
            } else
            if(c == 46)
            {
                g.setClip(x, 96, glyphWidths[38], viewportHeight);
                g.drawImage(img, x - glyphOffsets[38], 96, 20);
                x += glyphWidths[38] + letterSpacing;
            } else
            if(c == 43)
            {
                g.setClip(x, 96, glyphWidths[39], viewportHeight);
                g.drawImage(img, x - glyphOffsets[39], 96, 20);
                x += glyphWidths[39] + letterSpacing;
            } else
            if(c == 45)
            {
                g.setClip(x, 96, glyphWidths[40], viewportHeight);
                g.drawImage(img, x - glyphOffsets[40], 96, 20);
                x += glyphWidths[40] + letterSpacing;
            } else
            if(c == 63)
            {
                g.setClip(x, 96, glyphWidths[41], viewportHeight);
                g.drawImage(img, x - glyphOffsets[41], 96, 20);
                x += glyphWidths[41] + letterSpacing;
            } else
            if(c == 33)
            {
                g.setClip(x, 96, glyphWidths[42], viewportHeight);
                g.drawImage(img, x - glyphOffsets[42], 96, 20);
                x += glyphWidths[42] + letterSpacing;
            } else
            {
                s3.indexOf(c);
                // Any other character, space included, draws nothing and advances by spaceWidth
                // plus the gap.
                x += natSpace + letterSpacing;
            }
        // Sets the clip to a fixed 240 by 260 area from the origin instead of restoring the
        // caller's previous clip.
        g.setClip(0, 0, 240, 260);
    }

    /**
     * Draws s in the small font at row y. When anchor is 20 the string is first centred on x;
     * otherwise x is its left edge. Each kind of character comes from its own image row: uppercase
     * at 0, digits at 10, symbols at 20 and lowercase at 30.
     */
    static void drawText(Graphics g, String s, int x, int y, int anchor, Image img)
    {
        if(anchor == 20)
        {
            int w = 0;
            String s2 = s;
            for(int i = 0; i < s2.length(); i++)
            {
                char c;
                // The centring pass counts lowercase letters by table width, a space as 3 and any
                // other character as 5.
                if((c = s2.charAt(i)) >= 'a' && c <= 'z')
                    w += smallGlyphWidths[s2.charAt(i) - 97];
                else
                if(c == ' ')
                    w += 3;
                else
                    w += 5;
            }

            // Example: "ab" measures 6 + 6 + 1 = 13, so x moves left by 6.
            int sl = w + (s2.length() - 1) * letterSpacing;
            x -= sl / 2;
        }
        for(int i = 0; i < s.length(); i++)
        {
            char c;
            if((c = s.charAt(i)) < 58 && c > 47)
            {
                g.setClip(x, y, 5, 9);
                // Digits are 6-pixel columns at image row 10, so '3' shifts the image left by 18
                // and up by 10.
                g.drawImage(img, x - (c - 48) * 6, y - 10, 0);
                x += 6;
            } else
            if(c > 64 && c < 91)
            {
                g.setClip(x, y, 5, 9);
                // Uppercase letters use fixed 6-pixel columns at row 0. The 5-wide clip plus the
                // advance of 6 leaves a one-pixel gap between letters.
                g.drawImage(img, x - (c - 65) * 6, y, 0);
                x += 6;
            } else
            if(c > 96 && c < 123)
            {
                int i1 = c - 97;
                // Lowercase letters get a 12-pixel-tall clip and variable widths, and are read
                // from image row 30.
                g.setClip(x, y, smallGlyphWidths[i1], 12);
                g.drawImage(img, x - smallGlyphOffsets[i1], y - 30, 0);
                x += smallGlyphWidths[i1] + letterSpacing;
            } else
            {
                switch(c)
                {
                // Symbols share image row 20, each at its own fixed x offset in the strip. Most
                // advance 6, but the apostrophe advances 4 and the full stop 2.
                case 33: // '!'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 18, y - 20, 0);
                    x += 6;
                    break;

                case 35: // '#'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 90, y - 20, 0);
                    x += 6;
                    break;

                case 36: // '$'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 126, y - 20, 0);
                    x += 6;
                    break;

                case 37: // '%'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 78, y - 20, 0);
                    x += 6;
                    break;

                case 38: // '&'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 132, y - 20, 0);
                    x += 6;
                    break;

                case 39: // '\''
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 30, y - 20, 0);
                    x += 4;
                    break;

                // '}' and '{' both use an 8 by 4 cell at column 143, taken from rows 20 and 25
                // respectively.
                case 125: // '}'
                    g.setClip(x, y, 8, 4);
                    g.drawImage(img, x - 143, y - 20, 0);
                    x += 6;
                    break;

                case 123: // '{'
                    g.setClip(x, y, 8, 4);
                    g.drawImage(img, x - 143, y - 25, 0);
                    x += 6;
                    break;

                case 94: // '^'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 138, y - 20, 0);
                    x += 6;
                    break;

                case 40: // '('
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 48, y - 20, 0);
                    x += 6;
                    break;

                case 41: // ')'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 54, y - 20, 0);
                    x += 6;
                    break;

                case 42: // '*'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 84, y - 20, 0);
                    x += 6;
                    break;

                case 43: // '+'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 96, y - 20, 0);
                    x += 6;
                    break;

                case 44: // ','
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 6, y - 20, 0);
                    x += 6;
                    break;

                case 45: // '-'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 36, y - 20, 0);
                    x += 6;
                    break;

                case 46: // '.'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x, y - 20, 0);
                    x += 2;
                    break;

                case 47: // '/'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 72, y - 20, 0);
                    x += 6;
                    break;

                case 58: // ':'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 60, y - 20, 0);
                    x += 6;
                    break;

                case 59: // ';'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 66, y - 20, 0);
                    x += 6;
                    break;

                case 60: // '<'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 102, y - 20, 0);
                    x += 6;
                    break;

                case 61: // '='
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 108, y - 20, 0);
                    x += 6;
                    break;

                case 62: // '>'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 114, y - 20, 0);
                    x += 6;
                    break;

                case 63: // '?'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 12, y - 20, 0);
                    x += 6;
                    break;

                case 64: // '@'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 24, y - 20, 0);
                    x += 6;
                    break;

                // Characters with no case here, including space, draw nothing and advance 5.
                default:
                    x += 5;
                    break;

                case 95: // '_'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 42, y - 20, 0);
                    x += 6;
                    break;

                case 124: // '|'
                    g.setClip(x, y, 5, 9);
                    g.drawImage(img, x - 120, y - 20, 0);
                    x += 6;
                    break;
                }
            }
        }

        // Sets the clip to the same fixed 240 by 260 area as drawLargeText, so the caller's clip
        // is not restored.
        g.setClip(0, 0, 240, 260);
    }
}
