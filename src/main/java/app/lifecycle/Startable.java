/*
 * Contract pairing a start call with a matching stop call.
 */
package app.lifecycle;

public interface Startable
{
    public void start();

    public void stop();
}
