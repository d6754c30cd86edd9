/*
 * Declares the operations a game object offers for configuration, mode and level changes,
 * per-frame updating and drawing, lifecycle control and key events, plus one constant computed
 * when the interface initializes.
 */
import java.util.Hashtable;

public interface GameCallback {
	
	/**
	 * Interface fields are implicitly static and final, so beginStart runs once, at interface
	 * initialization.
	 */
	boolean started = beginStart();
	
	static boolean beginStart(){
		new Byte((byte)9);
		new Byte((byte)11);
		new Byte((byte)60);
		return true;
	}
	void setConfig(int screenWidth, Hashtable config);
	void setMode(int playMode);
	void setLevel(int level);
	void setSpeed(int speed);
	void reset();
	void update();
	void render();
	void setItems(int action, String item[]);
	void start();
	void stop();
	void setValue(int score, byte number);
	void pause();
	void setIndex(int index);
	void resume();
	void draw();
	void setOffset(int offset);
	void handleInput();
	void onKeyUp();
	void onKeyDown();
	void onFire();
	void onLeft();
	void onRight();
	void onTick();
	void onSound();
	void onClose();
	void onOver();

}
