/*
 * Immutable value holding three daily counts: missed calls, SMS sent and replies received. equals,
 * hashCode and toString all use every one of the three.
 */
package app.prisaren;

public final class TodayStats {
    public final int missedCalls;
    public final int smsSent;
    public final int repliesReceived;

    public TodayStats(int missedCalls, int smsSent, int repliesReceived) {
        this.missedCalls = missedCalls;
        this.smsSent = smsSent;
        this.repliesReceived = repliesReceived;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TodayStats)) {
            return false;
        }
        TodayStats other = (TodayStats) obj;
        // Fields are compared in declaration order, and the first difference returns false.
        if (this.missedCalls != other.missedCalls) {
            return false;
        }
        if (this.smsSent != other.smsSent) {
            return false;
        }
        return this.repliesReceived == other.repliesReceived;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.missedCalls);
        // Each step multiplies by 31 and adds the next count. For counts 2, 5 and 1 the hash is
        // (2*31+5)*31+1 = 2078.
        result = (result * 31) + Integer.hashCode(this.smsSent);
        return (result * 31) + Integer.hashCode(this.repliesReceived);
    }

    @Override
    public final String toString() {
        return "TodayStats(missedCalls=" + this.missedCalls + ", smsSent=" + this.smsSent + ", repliesReceived=" + this.repliesReceived + ")";
    }
}
