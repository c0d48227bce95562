/*
 * An enemy bike that picks its image from its type and moves itself each time it is painted. The
 * constructor derives a speed from the canvas's carType and a shared spawn counter, so later bikes
 * tend to be faster. paint draws the sprite, then, while the canvas's rideActive flag is set,
 * steps the position by that speed in the direction the turn flags choose.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bike
{
    private Image image ;

    private Sprite sprite ;
    private int y;
    private int x;
    private int type ;
    
    public boolean turnAtLeft=false;
    public boolean turnAtRight=false;
    public boolean turnAtBottom=false;
    
    /**
     * Shared by all bikes; each construction reads it and then adds one.
     */
    public static int spawnCount = 5;
    private static int speedLevel;
    private int speed;

    public Bike(int x, int y, int type)
    {
        // The given x is shifted 30 pixels right.
        this.x = x + 30 ;
        this.y = y ;
        this.type = type ;
        
        // A carType outside 1 to 7 leaves the static speedLevel at its last value, 0 at first.
        switch(BikeRaceCanvas.carType)
        {
        	case 1:
        		speedLevel = 0;
        		break;
        	case 2:
        		speedLevel = 1;
        		break;
        	case 3:
        		speedLevel = 1;
        		break;
        	case 4:
        		speedLevel = 2;
        		break;
        	case 5:
        		speedLevel = 2;
        		break;
        	case 6:
        		speedLevel = 2;
        		break;
        	case 7:
        		speedLevel = 2;
        		break;
        }
        
        // Integer division: the first bike with carType 4 gets 3*5/4 + 2 = 5.
        speed = 3*spawnCount/4 + speedLevel;
        
        spawnCount++;
        
        try{
            if(type == 1) {
            	image = Image.createImage( "/res/game/enemy1.png" ) ;
            } else if(type == 2) {
            	image = Image.createImage( "/res/game/Enemy2.png" ) ;
            } else if(type == 3) {
            	image = Image.createImage( "/res/game/enemy3.png" ) ;
            } else if(type == 4) {
            	image = Image.createImage( "/res/game/Enemy4.png" ) ;
            } else if(type == 5) {
            	image = Image.createImage( "/res/game/Enemy5.png" ) ;
            } else if(type == 6) {
            	image = Image.createImage( "/res/game/Enemy6.png" ) ;
            } 
        }
        catch (Exception e)
        {
            e.printStackTrace () ;
        }
        // For a type outside 1 to 6, or a failed load, image is still null here.
        sprite = new Sprite( image) ;

    }

    public final void paint (Graphics g)
    {
        sprite.setFrame(0) ;
        sprite.setRefPixelPosition( x, y) ;
        sprite.paint( g ) ;
        
		// The move comes after drawing, so it shows on the next paint; bottom wins over right,
		// right over left, and no flag moves up.
		if(BikeRaceCanvas.rideActive){
			if(turnAtBottom){
	    		y += speed;
	    	}
	    	else if(turnAtRight){
	    		x += speed;
	    	}
	    	else if(turnAtLeft){
	    		x -= speed;
	    	}
	    	else{
	    		y = y-speed;
	    	}
		}
    }

    public final Sprite getSprite()
    {
        return sprite ;
    }

    public final int getX()
    {
        return x ;
    }

    public final int getY()
    {
        return y ;
    }

    public final int getFrameWidth()
    {
        // The whole image counts as one frame.
        return image.getWidth() ;
    }

    public final int getFrameHeight()
    {
        return image.getHeight() ;
    }
    
    public final void setX(int X)
    {
        this.x = X ;
    }

    public final void setY(int Y)
    {
        this.y = Y ;
    }

    public final Image getImage()
    {
        return image ;
    }
    
}
