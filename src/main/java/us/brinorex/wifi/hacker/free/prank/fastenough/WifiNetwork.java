/*
 * Holds one network's SSID and signal level as mutable fields, starting at an empty string and
 * zero.
 */
package us.brinorex.wifi.hacker.free.prank.fastenough;

public class WifiNetwork {
	private String ssid = "";
	private int level = 0;
	
	public void setSsid(String value) {
		this.ssid = value;
	}
	
	public void setLevel(int value) {
		this.level = value;
	}
	
	public String getSsid() {
		return this.ssid;
	}
	
	public int getLevel() {
		return this.level;
	}
}
