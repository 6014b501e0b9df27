package solbetix.game.javanoid;

// +----------------------------------------------------------------------+
// | CLASS jnpill - Dynamic object that brings some bounus when hitting   |
// | the paddle                                                           |
// +----------------------------------------------------------------------+

final class jnpill extends jnmovingobject {
// --- CONSTANTS ---
  
  /** Default pill parameters */
  final static int defaultSpeed = 3,
      defaultWidth = 16,
      defaultHeight = 8;
  
// --- FIELDS ---
  
  /** Kind of pill (also its image number) */
  protected int pillValue;
  
  /** Sound played when the pill is caught */
  jnsoundserver soundSrv;
  
  /** Game to notify when a pill is captured */
  jngame game;
  
  /** Paddle (only interaction is catching the pill with the paddle */
  jnpaddle paddle;
  
// --- METHODS ---
  
  /**
   * Constructor
   * @param imageServer Image server of the calling applet
   * @param soundServer Sound server of the calling applet
   * @param buf Game graphic buffer control
   */
  public jnpill(jnimageserver imageServer,
      jnsoundserver soundServer,
      jngame buf,
      int value,
      int xBlock,
      int yBlock,
      jnpaddle p) {
    super(buf,
        imageServer.pillImage(value),  // Initial image
        defaultWidth,
        defaultHeight,
        xBlock, yBlock,                // X0
        0,                             // DX0
        defaultSpeed);                 // Speed
    
    // Save servers & paddle
    soundSrv = soundServer;
    paddle = p;
    game = buf;
    
    // Other data
    pillValue = value;
  }
  
  /**
   * Move the pill and check if the paddle caught it
   */
  public void live() {
    super.live();
    if (paddle.isHit(X+width/2, Y+height)) {
      soundSrv.playHit();
      game.pillEvent(pillValue);
      die();
    }
  }

} // End of class jnpill
