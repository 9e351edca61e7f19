package transfer;

/**
 * One part of a transfer. startTime is the uptime at which its first bytes arrived, 0 until then.
 */
public final class Transfer {
    public long startTime;
}
