/*
 * Draws the rider sprite at the canvas's player position and, on each paint before the race is
 * finished, turns held-key flags on BikeRaceCanvas into changes to state's speed and heading.
 * Image and speed cap follow BikeRaceCanvas.carType.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Player
{

	    public Image image ;
	    private Sprite sprite ;
	    private int level = 1 ;
	    private BikeRaceCanvas state ;
	    /**
	     * Static, so shared by all players: goes up per paint with up held and down with down
	     * held.
	     */
	    private static int steps = 0 ;

	    public Player(int x , int y, BikeRaceCanvas state)
	    {
	    	this.state = state ;
	        syncLevel();
	        loadImage();
	        sprite = new Sprite( image ) ;
	    }
	    
	    private void loadImage(){
	    	// E.g. carType 3 loads /res/game/player_3.png.
	    	String playerImage = "/res/game/player_" + BikeRaceCanvas.carType + ".png";
			try {
				image = Image.createImage(playerImage) ;
			} catch (Exception e) {
				System.out.println("unable to load player image") ;
			}
	    }

	    public final void syncLevel() {
	        level = BikeRaceCanvas.carType;
	        loadImage();
	    }

	    public final void paint(Graphics g){
	    	if(!state.finished){
			    if( BikeRaceCanvas.downPressed )
			    {
			        steps -- ;
			        state.speed -- ;
			        if(state.speed<0){
			        	state.speed =0 ;
			        }
			    }
			    if( BikeRaceCanvas.leftPressed )
			    {
			    	// 4 degrees per paint; the sprite always gets the unrotated image turned by
			    	// heading - 90, so turns never compound.
			    	state.heading -= 4 ;
			    	sprite.setImage(GameUtils.rotate(image, state.heading - 90), image.getWidth(), image.getHeight());
			    }
			    if( BikeRaceCanvas.rightPressed )
			    {
			        state.heading += 4 ;
			    	sprite.setImage(GameUtils.rotate(image, state.heading - 90), image.getWidth(), image.getHeight());
			    }
			    if( BikeRaceCanvas.upPressed )
			    {
			        steps ++ ;
			        state.speed ++ ;
			        // Cases fall through, so a level checks its own cap and every higher one; its
			        // own cap wins, giving 6 + 2 × level for levels 1 to 7 and no cap otherwise.
			        // E.g. level 2 at speed 11 drops to 10.
			        switch(level)
			        {
			            case 1:
			            	if(state.speed>8){
			            		state.speed =8;
			            	}
						case 2:
							if(state.speed>10){
			            		state.speed=10;
			            	}
						case 3:
							if(state.speed>12){
			            		state.speed=12;
			            	}
						case 4:
							if(state.speed>14){
			            		state.speed=14;
			            	}
						case 5:
							if(state.speed>16){
								state.speed =16;
							}
						case 6:
							if(state.speed>18){
								state.speed =18;
							}
						
			            case 7:
			            	if(state.speed>20){
			            		state.speed =20;
			            	}
			                break ;
			            default:
			                break ;
			        }
			    }
			   
	    	}
	    	// Drawn even after finishing, at the canvas's statics, not this object.
	    	sprite.setRefPixelPosition( BikeRaceCanvas.playerX, BikeRaceCanvas.playerY ) ;
	        sprite.paint( g ) ;
	    }
	    
	    public final Sprite getSprite(){
	        return sprite ;
	    }
        public final void rotateImage ( int angle) 
        {
            for(byte j=0;j<4;j++) 
            { 
                this.sprite.setImage(GameUtils.rotate(image, angle - 90) , image.getWidth(), image.getHeight());
            }
        }
}
