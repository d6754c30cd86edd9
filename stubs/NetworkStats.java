/*
 * Stand-in for the online SDK's missing NetworkStats class, written from its callers
 * (HttpRequest writes both).
 */
public final class NetworkStats
{
	static long lastRequestTime;
	static long bytesTransferred;
}
