/*
 * Draws strings from a bitmap font whose resource holds 6-byte per-character glyph records
 * followed by a PNG atlas; create reads it once and fills the glyph table and atlas image.
 * drawText shifts the start point for the anchor using measureWidth and the font height, then
 * drawGlyphs draws character by character. Each glyph is drawn by narrowing the Graphics clip to
 * the glyph's screen cell and drawing the whole atlas offset so the glyph's source rectangle lands
 * in that cell. The caller's clip is saved before the first glyph and restored after the last.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * The atlas decoded from the PNG part of the resource; every glyph is cut out of this one
     * image by clipping.
     */
    private Image image;
    /**
     * Indexed by character code 0 to 255; an entry stays null unless the resource held a record
     * for that code, and holds atlas x, atlas y, width, height and vertical offset, the order in
     * which drawGlyphs reads them.
     */
    private int[][] glyphs;
    /**
     * Pixels added after every glyph; measureWidth takes one off at the end so the last glyph
     * carries no trailing gap.
     */
    private int spacing = 1;
    /**
     * Used as the text height for vertical anchoring, and as the width measureWidth reports when
     * it meets a character above 127.
     */
    private int height;

    /**
     * Loads a font resource laid out as a run of 6-byte glyph records followed by a PNG atlas. The
     * stream is read to its end, as available() may report less than it holds and one read() may
     * return less than it asks for.
     */
    private BitmapFont(String resource, int height) {
        this.height = height;
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            // a missing resource fails with an undeclared IOException
            throw rethrowUnchecked(new IOException());
        }

        int size = 0;
        try {
            size = in.available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // A read failure is printed and the bytes that arrived before it are used as the font
            // data.
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = out.toByteArray();
        // From here size is the real byte count, which fixes the length of the PNG copy below.
        size = data.length;

        if (in != null)
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        glyphs = new int[256][];
        int pos = 0;

        // read 6-byte glyph records until the PNG signature
        while (!((data[pos + 0] & 0xff) == 0x89 && (data[pos + 1] & 0xff) == 0x50
                && (data[pos + 2] & 0xff) == 0x4e && (data[pos + 3] & 0xff) == 0x47)) {
            // Each record is the character code followed by its five glyph values; a later record
            // for the same code replaces the earlier one. If no PNG signature follows the records,
            // the indexing runs past the end of data and throws ArrayIndexOutOfBoundsException.
            int c = data[pos] & 0xff;
            glyphs[c] = new int[5];
            glyphs[c][0] = data[pos + 1] & 0xff;
            glyphs[c][1] = data[pos + 2] & 0xff;
            glyphs[c][2] = data[pos + 3] & 0xff;
            glyphs[c][3] = data[pos + 4] & 0xff;
            glyphs[c][4] = data[pos + 5] & 0xff;
            pos += 6;
        }
        // load the PNG
        byte[] png = new byte[size - pos];
        // Everything from the signature to the end goes to the image decoder; for example, 3
        // records in a 1000-byte resource leave pos at 18 and a 982-byte PNG.
        System.arraycopy(data, pos, png, 0, size - pos);

        image = Image.createImage(png, 0, png.length);

    }

    /**
     * A missing resource makes this call throw an IOException even though none is declared,
     * through rethrowUnchecked.
     */
    public static BitmapFont create(String resource, int height) {
        return new BitmapFont(resource, 16);
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        // the anchor argument is not used; text is always anchored top-centre
        anchor = Graphics.TOP | Graphics.HCENTER;
        try {
            int horizontal = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
            int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);

            // Each flag group must hold exactly one flag; for example LEFT | RIGHT matches none of
            // the three values and is rejected, and the catch below turns that into drawing
            // nothing.
            if (horizontal != Graphics.LEFT && horizontal != Graphics.HCENTER && horizontal != Graphics.RIGHT) {
                throw new IllegalArgumentException();
            }

            if (vertical != Graphics.TOP && vertical != Graphics.VCENTER && vertical != Graphics.BOTTOM) {
                throw new IllegalArgumentException();
            }

            int textAnchor = 0;
            // RIGHT moves x left by the whole width and HCENTER by half, rounded down by the
            // shift; for example, a width of 41 moves x left by 20.
            int textWidth = measureWidth(text);
            if ((anchor & Graphics.RIGHT) != 0) {
                textAnchor -= textWidth;
            } else if ((anchor & Graphics.HCENTER) != 0) {
                textAnchor -= textWidth >> 1;
            }
            x += textAnchor;
            // textWidth is reused to hold the font height, so BOTTOM lifts y by the whole height
            // and VCENTER by half of it, in the same way.
            textWidth = height;
            textAnchor = 0;
            if ((anchor & Graphics.BOTTOM) != 0) {
                textAnchor -= textWidth;
            } else if ((anchor & Graphics.VCENTER) != 0) {
                textAnchor -= textWidth >> 1;
            }
            y += textAnchor;
            // A null text throws NullPointerException in measureWidth; that and a rejected anchor
            // are swallowed by the catches below, so the call draws nothing.
            drawGlyphs(g, text, x, y, spacing);
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }
    }

    private void drawGlyphs(Graphics g, String text, int x, int y, int spacing){
        // The caller's clip is saved because every glyph narrows the clip to its own cell.
        int[] oldClip = new int[4];
        oldClip[0] = g.getClipX();
        oldClip[1] = g.getClipY();
        oldClip[2] = g.getClipWidth();
        oldClip[3] = g.getClipHeight();

        int xOffset = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            try {

                // A char is never negative, so c runs from 0 to 65535; codes above 255 have no
                // table slot and are either mapped to an ASCII quote or dash or skipped without
                // moving the pen.
                int c = text.charAt(pos) & 0x7fffffff;

                if( c > 255 ){
                    /* round off a few commonly used unicodes */
                    if( c == 8217 )
                        c = '\'';
                    else if( c == 8211 )
                        c = '-';
                    else if( (c == 8220) || (c == 8221) )
                        c = '"';
                    else
                        continue;
                }

                /* clip to the glyph's cell inside the current clip */

                int gXLeft = oldClip[0];
                int gYTop = oldClip[1];
                int gWidth = oldClip[2];
                int gHeight = oldClip[3];

                // A code with no record throws NullPointerException on the next line, before the
                // clip changes; the catch prints the character and the pen does not move.
                int[] newClip = new int[4];
                // The glyph's screen cell starts at (fontX, y + vertical offset) and is glyph
                // width by glyph height; newClip is its intersection with the saved clip. For
                // example, with a clip of (0, 0, 240, 320), fontX 10 and width 7, the new clip has
                // x 10 and width min(240, 17) - 10 = 7.
                int maxTop = glyphs[c][4] + y;
                int maxWidth = glyphs[c][2];
                int maxHeight = glyphs[c][3];
                int fontX = x + xOffset;
                newClip[0] = ((gXLeft) > (fontX)) ? (gXLeft) : (fontX);
                newClip[1] = ((gYTop) > (maxTop)) ? (gYTop) : (maxTop);
                newClip[2] = (((gXLeft + gWidth) < (fontX + maxWidth)) ? (gXLeft + gWidth) : (fontX + maxWidth )) - newClip[0];
                newClip[3] = (((gYTop + gHeight) < (maxTop + maxHeight)) ? (gYTop + gHeight) : (maxTop + maxHeight)) - newClip[1];
                g.setClip(newClip[0],newClip[1], newClip[2], newClip[3]);

                // Shifting the atlas left by the glyph's atlas x and up by its atlas y puts the
                // glyph's source rectangle on the cell; the clip hides the rest of the image.
                g.drawImage(image, x + xOffset - glyphs[c][0], y - glyphs[c][1] + glyphs[c][4],
                        Graphics.TOP | Graphics.LEFT);
                // The pen advances by the glyph width plus spacing, and a space gets 3 more pixels
                // on top.
                xOffset += glyphs[c][2] + spacing;

                if (c == ' ') {
                    xOffset += 3;
                }
            } catch (NullPointerException e) {
                System.out.println("'" + text.charAt(pos) + "'" + "(" + pos + ")" + " cannot be found in the font.");
            }
        }
        // Restores the caller's clip, also when characters were skipped or had no record.
        g.setClip(oldClip[0],oldClip[1], oldClip[2], oldClip[3]);
    }

    /**
     * Sums the advance drawGlyphs uses and takes one spacing off the total, so an empty string
     * gives -1. For example, glyphs of width 5 and 6 with spacing 1 give 6 + 7 - 1 = 12.
     */
    private int measureWidth(String text){
        int xOffset = 0;
        for (int pos = 0; pos < text.length(); pos++) {
            try {
                int c = text.charAt(pos) & 0x7fffffff;
                // The first character above 127 ends the scan and the result is height, whatever
                // width came before.
                if (c > 127) {
                    return height;
                }
                // A space is counted as drawGlyphs moves on: its glyph width plus 3.
                if (text.charAt(pos) == ' ') {
                    xOffset += glyphs[' '][2] + 3 + spacing;
                } else {
                    // A code with no record throws NullPointerException, which is caught and adds
                    // nothing to the width.
                    xOffset += glyphs[text.charAt(pos) & 0x7fffffff][2] + spacing;
                }
            } catch (NullPointerException err) {
            }
        }
        return xOffset - spacing;
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so the
     * exception passes through unchanged while the call site infers an unchecked T. The
     * RuntimeException return type lets callers write throw rethrowUnchecked(...) so the compiler
     * treats that branch as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
