/*
 * Draws one frame of a strip image at a fixed point. The image is cut into 11 columns and 2 rows
 * of equal frames. The frame number is 1-based.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

 public final class Ramp {

 Sprite sprite ;

 private int x;
 private int y;
 private int frame;
 private int frameHeight;
 private int frameWidth;

 public Ramp (Image img, int x, int y, int frame)
 {
     this.frameHeight = img.getHeight();
     this.frameWidth = img.getWidth();
     this.frame = frame;
     this.x = x;
     this.y = y;
     try
     {
     	sprite = new Sprite( img , frameWidth/11, this.frameHeight/2) ;
     } catch (Exception e)
     {
     	System.out.println( "unable to make sprite" );
     }
 }
 public final void paint ( Graphics g)
 {
 	  
     // Sprite frames count from 0 in row order. The reference pixel stays at its default, so x, y
     // place the frame's top-left corner.
     sprite.setFrame(frame-1) ;
     sprite.setRefPixelPosition( this.x, this.y) ;
     sprite.paint ( g );
 }

 }
