/*
 * Immutable value holder for five session settings: an enabled flag, a sampling rate, a restart
 * timeout, a cache duration and a cache update time. Each is a boxed type, so null stays distinct
 * from zero or false. equals, hashCode and toString all cover the same five fields in the same
 * order, so instances with equal fields compare equal and hash alike.
 */
package app.session;

import checks.Preconditions;

public final class SessionConfigs {
    public final Long cacheUpdatedTime;
    public final Integer cacheDuration;
    public final Integer sessionRestartTimeout;
    public final Double sessionSamplingRate;
    public final Boolean sessionEnabled;

    public SessionConfigs(
            Boolean sessionEnabled,
            Double sessionSamplingRate,
            Integer sessionRestartTimeout,
            Integer cacheDuration,
            Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.sessionSamplingRate = sessionSamplingRate;
        this.sessionRestartTimeout = sessionRestartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs configs = (SessionConfigs)other;
        Boolean otherEnabled = configs.sessionEnabled;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Preconditions.areEqual(this.sessionEnabled, otherEnabled)) {
            return false;
        }
        if (!Preconditions.areEqual(this.sessionSamplingRate, configs.sessionSamplingRate)) {
            return false;
        }
        if (!Preconditions.areEqual(this.sessionRestartTimeout, configs.sessionRestartTimeout)) {
            return false;
        }
        if (!Preconditions.areEqual(this.cacheDuration, configs.cacheDuration)) {
            return false;
        }
        if (!Preconditions.areEqual(this.cacheUpdatedTime, configs.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field adds its hash, or 0 for null, and the running total is multiplied by 31
        // before the next field is added. With only sessionEnabled=true (hash 1231) and all others
        // null, the result is 1231 × 31^4 = 1136854351. Larger values wrap on int overflow, which
        // is harmless for a hash.
        int hash = (this.sessionEnabled == null ? 0 : this.sessionEnabled.hashCode()) * 31;
        hash = (hash + (this.sessionSamplingRate == null ? 0 : this.sessionSamplingRate.hashCode())) * 31;
        hash = (hash + (this.sessionRestartTimeout == null ? 0 : this.sessionRestartTimeout.hashCode())) * 31;
        hash = (hash + (this.cacheDuration == null ? 0 : this.cacheDuration.hashCode())) * 31;
        return hash + (this.cacheUpdatedTime == null ? 0 : this.cacheUpdatedTime.hashCode());
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ")";
    }
}
