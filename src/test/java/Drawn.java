import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Test helper: a Graphics that records what a paint() draws - the strings (as "x:text") and
 * the clip rectangles (as "clip x,y,w,h") - and draws nothing
 */
final class Drawn extends Graphics
{
	final List<String> calls = new ArrayList<String>();

	/* What the canvas draws in its current state */
	static List<String> paint(BattleMenuCanvas canvas)
	{
		Drawn g = new Drawn();
		canvas.paint(g);
		return g.calls;
	}

	public void drawString(String s, int x, int y, int anchor) { calls.add(x + ":" + s); }
	public void setClip(int x, int y, int w, int h) { calls.add("clip " + x + "," + y + "," + w + "," + h); }
	public void clipRect(int x, int y, int w, int h) {}
	public int getClipX() { return 0; }
	public int getClipY() { return 0; }
	public int getClipWidth() { return 240; }
	public int getClipHeight() { return 320; }
	public void drawImage(Image img, int x, int y, int anchor) {}
	public void drawRegion(Image i, int a, int b, int c, int d, int e, int f, int h, int k) {}
	public void setColor(int rgb) {}
	public void setColor(int r, int g, int b) {}
	public void setFont(Font font) {}
	public void drawLine(int a, int b, int c, int d) {}
	public void fillRect(int x, int y, int w, int h) {}
}
