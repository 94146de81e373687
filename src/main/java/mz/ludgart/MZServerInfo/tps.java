/*
 * Stamps each run into a 100-slot ring and derives ticks per second from the oldest and newest
 * stamps it keeps.
 */
package mz.ludgart.MZServerInfo;

public class tps implements Runnable {
	
	//Times of the last 100 ticks
	static long[] tickTimes = new long[100];
	static int ticks = 0;
	
	@Override
	public void run() {
		tickTimes[ticks % tickTimes.length] = System.nanoTime();
		ticks++;
	}
	
	public static double getTPS() {
		// 20 (nominal) until measured
		if (ticks < 2) {
			return 20D;
		}
		int n = Math.min(ticks, tickTimes.length);
		long newest = tickTimes[(ticks - 1) % tickTimes.length];
		long oldest = tickTimes[(ticks - n) % tickTimes.length];
		// n stamps span n-1 intervals, so 100 stamps 80 ms apart give 99e9 / (99 * 80e6) = 12.5.
		return (n - 1) * 1000000000D / (newest - oldest);
	}
}
