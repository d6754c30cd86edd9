/*
 * Draws two isometric, grid-placed animations on an MIDP canvas: a looping multi-stage blast
 * effect and a looping sprite whose image is chosen by sprite type, variant and a shared frame
 * counter. Both methods turn a cell index into screen coordinates the same way, where the units
 * digit and the tens digit act as the two grid axes, so cells step 16 px sideways and 8 px up or
 * down per unit. drawStage keeps its own step counter and lift, which persist between calls and
 * advance once per call. drawSprite only reads the frame field, so whatever changes frame sets the
 * pace of the sprite animation. Every image is drawn with anchor 20, Graphics.TOP | Graphics.LEFT,
 * so each offset positions the image's top-left corner.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas: draws the blast animation and the animated sprites, picking
// frames by type, variant and animation frame.
public final class GameCanvas extends Canvas {

    boolean gameOver;
    boolean dirty;
    boolean active;
    /**
     * Added to both coordinates of every image drawSprite draws, shifting all sprites together;
     * drawStage ignores them.
     */
    int offsetX2;
    int offsetY2;
    /**
     * Only read here: values 0 to 19 select one of five bands of four steps in drawSprite, and any
     * other value makes drawSprite draw nothing.
     */
    private int frame;
    /**
     * Step counter for drawStage, kept between calls; it runs 1 to 13 while the blast plays and is
     * reset to 0 on the call after that.
     */
    private int cursorIndex;
    /**
     * Vertical lift of the first blast stage, kept between calls and between blast cycles; it
     * climbs in steps of 5 up to 80, the fixed lift the later stages use.
     */
    private int bounce = 40;
 
    /**
     * Used in pairs by drawStage, one upper and one lower image per stage: 1/9, 3/10, 4/11, 5/12,
     * then 6/8.
     */
    private Image blastFrame1;
    private Image blastFrame3;
    private Image blastFrame4;
    private Image blastFrame5;
    private Image blastFrame6;
    private Image blastFrame8;
    private Image blastFrame9;
    private Image blastFrame10;
    private Image blastFrame11;
    private Image blastFrame12;
    /**
     * liteFrame1 to 5 are the five images of sprite type 2 and liteFrame6 to 10 those of type 1,
     * each drawn with its own fixed offset.
     */
    private Image liteFrame1;
    private Image liteFrame2;
    private Image liteFrame3;
    private Image liteFrame4;
    private Image liteFrame5;
    private Image liteFrame6;
    private Image liteFrame7;
    private Image liteFrame8;
    private Image liteFrame9;
    private Image liteFrame10;

    // Advances the blast animation one step and draws its current frames at the given cell.
    private void drawStage(Graphics g, int j, int k, int l) {
        // The counter is raised before the stage checks, so the stages see 1 to 13, and a call
        // that finds 13 draws nothing and restarts the cycle; a full cycle is 14 calls.
        if (cursorIndex < 13) {
            cursorIndex++;
             // First stage (steps 1 and 2): the pair rises with bounce instead of sitting at the
             // fixed lift of 80.
             if(cursorIndex>=0&&cursorIndex<3) 
            {
                // Starting from 40 the lift goes 45, 50 in the first cycle, then 55, 60, 65, 70,
                // 75, 80 in later cycles; once it is 80 the next first-stage call resets it and
                // draws nothing.
                if (bounce < 80) {
                  bounce += 5;
                  // x adds (units + tens) * 16 and y adds (tens - units) * 8, because + binds
                  // tighter than <<; for j = 23 that is x + 80 and y - 8.
                  g.drawImage(blastFrame1, k + (j % 10 + j / 10 << 4), l - bounce + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                  // The lower image sits 25 px below the upper one (offset 43 against 18) at the
                  // same x.
                  g.drawImage(blastFrame9, k + (j % 10 + j / 10 << 4), l - bounce + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
                } else
                {
                    // This call draws nothing for the blast; the next first-stage call draws again
                    // at 45.
                    bounce = 40;
                }
            }
            // From here on the lift is fixed at 80, the highest value bounce reaches, and each
            // later stage shifts its pair further left.
            if(cursorIndex>=3&&cursorIndex<6)
            {
                g.drawImage(blastFrame3, k + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame10, k - 15 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            if(cursorIndex>=6&&cursorIndex<9)
            {
                g.drawImage(blastFrame4, k - 20 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame11, k - 25 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            if(cursorIndex>=9&&cursorIndex<12) 
            {
                g.drawImage(blastFrame5, k - 35 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame12, k - 40 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);
            }
            // Steps 12 and 13 both fall in this last stage, since the counter never goes past 13.
            if(cursorIndex>=12&&cursorIndex<15) 
            {
                g.drawImage(blastFrame6, k - 37 + (j % 10 + j / 10 << 4), l - 80 + 8 + 10 - (j % 10 << 3) + (j / 10 << 3), 20);
                g.drawImage(blastFrame8, k - 33 + (j % 10 + j / 10 << 4), l - 80 + 20 + 8 + 15 - (j % 10 << 3) + (j / 10 << 3), 20);	
                return;
            }
        } else
        {
            // The blank call between cycles; the next call starts again at step 1.
            cursorIndex = 0;
        }
    }

    // Draws the sprite frame chosen by type, variant and the animation counter.
    private void drawSprite(Graphics g, int typeId, int variant, int col, int row, int pos) {
      // Type picks the image set, and variant picks where in the five-image loop that sprite
      // starts, so sprites of different variants cycle out of step with each other. An unknown
      // type or variant, or a frame outside 0 to 19, draws nothing.
      switch ( typeId)
        {
        // Type 1 loops through liteFrame6, 7, 8, 9, 10. Each image keeps its own offset, from
        // (+10, -58) up to (+42, -70), before the +25 row adjustment and the grid offset are
        // applied.
        case 1: 
            switch (variant )
            {
            // Variant 1 starts at liteFrame6, so frame 0 to 3 shows liteFrame6 and frame 16 to 19
            // shows liteFrame10.
            case 1:
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                // The bands do not overlap, so at most one image is drawn here even though this if
                // is not chained to the one before it.
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                // Each variant returns after its single draw, so no other variant's images are
                // painted in the same call.
                return;

            // Variant 2 is the same loop moved on by one band: it starts at liteFrame7 and wraps
            // around to liteFrame6 for frame 16 to 19.
            case 2:  
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;

            // Variant 3 starts at liteFrame8 and wraps to liteFrame6 and 7 for the last two bands.
            case 3: 
               if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
            // Variant 4 starts at liteFrame9, so liteFrame6 comes up in frame 8 to 11.
            case 4:  
              if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
            // Variant 5 starts at liteFrame10, the last image, and then runs liteFrame6 through 9.
            case 5:  
               if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame10, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame6, col + 10 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 58 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame7, col + 15 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 60 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame8, col + 16 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 63 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame9, col + 42 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 70 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } 
                return;
          
              
            }
            // Type 1 with a variant outside 1 to 5 draws nothing.
            return;

        // Type 2 loops through liteFrame1 to 5 with the same rotation by variant. Images 4 and 5
        // share the offset (+17, -40), while 1 to 3 sit lower, at -28 to -31.
        case 2: 
            switch (variant)
            {
         
             // Variant 1 starts at liteFrame1 and reaches liteFrame5 in frame 16 to 19.
             case 1: 
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                    g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
            
            // Variant 2 starts at liteFrame2 and wraps to liteFrame1 in the last band.
            case 2: 
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
            
            // Worked case: variant 3, frame 9 falls in band 8 to 11, which shows liteFrame5. For
            // pos 23 it draws at x = col + 17 + 80 + offsetX2 and y = row - 40 + 25 - 24 + 16 +
            // offsetY2, that is row - 23 + offsetY2.
            case 3:  
                if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return;
        
              
            // Variant 4 starts at liteFrame4, so liteFrame1 comes up in frame 8 to 11.
            case 4:  
                 if (frame >= 0 && frame < 4)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 4 && frame < 8)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 8 && frame < 12)
                {
                   g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                return; 
           
              
            // Variant 5 starts at liteFrame5 and then runs liteFrame1 through 4.
            case 5:  
                if (frame >= 0 && frame < 4)
                {
                   g.drawImage(liteFrame5, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                if (frame >= 4 && frame < 8)
                {
                   g.drawImage(liteFrame1, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 28 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
                 if (frame >= 8 && frame < 12)
                {
                  g.drawImage(liteFrame2, col + 14 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 29 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 12 && frame < 16)
                {
                  g.drawImage(liteFrame3, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 31 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                } else
               if (frame >= 16 && frame < 20)
                {
                  g.drawImage(liteFrame4, col + 17 + (pos % 10 + pos / 10 << 4) + offsetX2, row - 40 + 25 - (pos % 10 << 3) + (pos / 10 << 3) + offsetY2, 20);
                }
                // A type-2 variant outside 1 to 5 matches no case and falls out of the switch
                // without drawing.
                return;
            
            }
    }
   }
  }
