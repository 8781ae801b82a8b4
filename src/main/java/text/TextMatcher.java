package text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/** Text tests used on URLs and labels; hands on to Kotlin's text and equality helpers. */
public final class TextMatcher {
    private TextMatcher() {
    }

    /** True when other occurs in text, case-sensitive. */
    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** True when both texts are equal (two nulls are equal). */
    public static boolean matches(Object text, Object other) {
        return Intrinsics.areEqual(text, other);
    }
}
