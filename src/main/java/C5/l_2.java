package C5;

import kotlin.text.StringsKt;

/** Kotlin's text helpers under the short name the code calls them by; hands on to kotlin.text.StringsKt. */
public final class l_2 {
    private l_2() {
    }

    /** True when other occurs in text, case-sensitive. */
    public static boolean M(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }
}
