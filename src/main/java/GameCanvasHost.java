import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that forwards every input and lifecycle callback to GameController together with its
 * owner, and lets a thread block until the text box is closed.
 */
final class GameCanvasHost extends GameCanvas implements Runnable, CommandListener 
{
	/**
	 * Σημαία που τερματίζει την αναμονή του run()
	 */
	private boolean running;

	/**
	 * The back pointer to its parent MIDlet. 
	 */
	private final GameController owner;

	/** Περιμένει μέχρι να τεθεί η σημαία running.
	 * @see Runnable#run()
	 */
	public final void run() 
	{ 
		// Polls in 50 ms waits, so even a missed notify delays the waiting thread by at most about
		// 50 ms before it sees the flag.
		while (!running) 
		{
			synchronized (GameController.getLock()) 
			{ 
				try
				{
					GameController.getLock().wait(50L);
				} 
				catch (InterruptedException e) 
				{
					// An interrupt is only printed; the loop keeps waiting until running becomes
					// true.
					e.printStackTrace();
				} 
			} 
		}
	} 

	/**
	 * Θέτει τη σημαία και ξυπνάει το thread που περιμένει στο κλείδωμα.
	 * @param running Η νέα τιμή της σημαίας
	 */
	public final void setRunning(boolean running) 
	{
		// The flag is written before notify so the woken thread sees it set when it tests the loop
		// condition.
		this.running = running;
		synchronized (GameController.getLock()) 
		{ 
			GameController.getLock().notify();
		} 
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command cmd, Displayable d) 
	{
		// Only events from the owner's current text box are handled; all other commands are
		// ignored.
		if (d == owner.textBox)
		{
			// The canvas is shown again on both OK and cancel; the text is applied only on OK.
			GameController.display.setCurrent(GameController.getCanvas(owner));
			if (cmd == GameController.okCommand)
				TextEditor.applyText(owner.editTarget, owner.textBox.getString());  
			// The text box is dropped before the waiting thread is released, so it cannot see a
			// stale box.
			owner.textBox = null; 
			GameController.getCanvas(owner).setRunning(true);
		}
		
	}

	/** Κατασκευή.
	 * @param owner Ο MidLet που είναι να εκτελεστεί
	 */
	GameCanvasHost(GameController owner) 
	{
		super(false);
		this.owner = owner;
	}

	/**
	 * Κρατάει το Graphics ώστε να επιστρέφεται πάντα το ίδιο αντικείμενο.
	 */
	private Graphics cachedGraphics;
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.game.GameCanvas#getGraphics()
	 */
	public final Graphics getGraphics()
	{ 
		// Created once on first call; all later calls return the same Graphics, so state set on it
		// persists between callers.
		if (cachedGraphics == null)
		{
			cachedGraphics = super.getGraphics();
		} 
		return cachedGraphics; 
	}
	
	//----------------------------------- vvv MIDLET HANDLERS vvv -----------------------------------

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected final void keyPressed(int keyCode) 
	{
		GameController.onKeyPressed(owner, keyCode);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	protected final void keyReleased(int keyCode) 
	{
		GameController.onKeyReleased(owner, keyCode);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerDragged(int, int)
	 */
	protected final void pointerDragged(int x, int y) 
	{
		GameController.onPointerDragged(owner, x, y);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
	 */
	protected final void pointerPressed(int x, int y) 
	{
		GameController.onPointerPressed(owner, x, y);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerReleased(int, int)
	 */
	protected final void pointerReleased(int x, int y) 
	{
		GameController.onPointerReleased(owner, x, y);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#sizeChanged(int, int)
	 */
	protected final void sizeChanged(int width, int height) 
	{
		GameController.onSizeChanged(owner, width, height);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#hideNotify()
	 */
	protected final void hideNotify() 
	{
		GameController.onHideNotify(owner);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#showNotify()
	 */
	protected final void showNotify() 
	{
		GameController.onShowNotify(owner);
	}
}
