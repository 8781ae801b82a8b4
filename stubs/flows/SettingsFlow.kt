package flows

import kotlin.time.Duration

/** Stand-in for the sessions settings value: the session restart timeout. */
class SettingsFlow(val sessionRestartTimeout: Duration)
