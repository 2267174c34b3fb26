/*
 * Provides a live wallpaper service whose engine is the plain base Engine, with no drawing or
 * callbacks overridden.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

import android.service.wallpaper.WallpaperService;

public class PrankWallpaperService extends WallpaperService {
	
	  @Override
	  public Engine onCreateEngine() {
	    return new PrankWallpaperEngine();
	  }
	  
	  private class PrankWallpaperEngine extends Engine {
	    
	  }
}
