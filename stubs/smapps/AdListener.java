/*
 * Stand-in for the smapps ad SDK (outside code and an ad service, not rebuilt here):
 * the listener that the ad manager tells when a full-screen ad has closed.
 */
package smapps;

public interface AdListener
{
    void onAdClosed(int state);
}
