/*
 * Tests three separate parts. ImageFormatReader must recognise AVIF, HEIF and WebP headers and
 * emit one format and one sample. ContentCommitConnection must offer committed rich content to a
 * listener before the wrapped connection. DatabaseProvider must hand out one database instance.
 * bytes() builds raw headers from strings, and Target counts the commits that reach the wrapped
 * connection.
 */
package library;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppHelper;
import app.core.DefaultFormatInput;
import app.core.FormatExtractor;
import app.core.FormatOutput;
import app.core.SeekPosition;
import database.DatabaseProvider;
import dialog.DialogDismissListener;
import image.ImageFormatReader;
import inputmethod.ContentCommitConnection;
import inputmethod.ContentInfo;

/** Image container sniffing, rich content commit, the database holder. */
@RunWith(RobolectricTestRunner.class)
public class ReaderInputDatabaseTest {

    private static byte[] bytes(String text) {
        // ISO-8859-1 maps each char to one byte of the same value, so "\0\0\0\f" becomes the bytes
        // 0, 0, 0, 12.
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void eachHeaderIsRecognisedByItsReaderOnlyAndItsSampleReachesTheOutput() throws Exception {
        // Each ftyp header is a 12-byte box: size 12, "ftyp", then the brand. The RIFF header
        // gives a chunk size of 4, which covers "WEBP".
        byte[][] headers = {bytes("\0\0\0\fftypavif"), bytes("\0\0\0\fftypheic"), bytes("RIFF\4\0\0\0WEBP")};
        String[] types = {"image/avif", "image/heif", "image/webp"};
        for (int h = 0; h < 3; h++) {
            // Reader types 0, 1 and 2 match the header order, so sniff must be true only where h
            // == type.
            for (int type = 0; type < 3; type++) {
                DefaultFormatInput input = new DefaultFormatInput(new ByteArrayInputStream(headers[h]));
                ImageFormatReader reader = new ImageFormatReader(type);
                assertEquals("header " + h + " reader " + type, h == type, reader.sniff(input));
                if (h != type) continue;
                List<Object> got = new ArrayList<>();
                reader.init(new FormatOutput() {
                    @Override public void format(String mime) { got.add(mime); }
                    @Override public void sample(byte[] data, int size) { got.add(Arrays.copyOf(data, size)); }
                });
                int result;
                int reads = 0;
                do {
                    result = reader.read(input, new SeekPosition());
                } while (result == FormatExtractor.RESULT_CONTINUE && ++reads < 10);
                assertEquals(FormatExtractor.RESULT_END_OF_INPUT, result);
                assertEquals(2, got.size());
                assertEquals(types[h], got.get(0));
                // The sample holds the whole header, even though sniff read it first from the same
                // input.
                assertArrayEquals(headers[h], (byte[]) got.get(1));
            }
        }
    }

    private static final class Target extends InputConnectionWrapper {
        int commits;
        /**
         * It wraps no connection; it only counts calls and reports success.
         */
        Target() { super(null, false); }
        @Override public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            commits++;
            return true;
        }
    }

    @Test
    public void committedContentGoesToTheListenerBeforeTheWrappedConnection() {
        InputContentInfo info = new InputContentInfo(Uri.parse("content://pics/1"),
                new ClipDescription("pic", new String[]{"image/png"}));
        Target target = new Target();
        List<AppHelper> offered = new ArrayList<>();
        boolean[] handles = {true};
        ContentCommitConnection connection = new ContentCommitConnection(target, (content, flags, opts) -> {
            offered.add(content);
            return handles[0];
        });

        assertTrue(connection.commitContent(info, 1, null));
        // The listener receives an AppHelper of kind 6 whose delegate wraps the very same
        // InputContentInfo.
        assertEquals(6, offered.get(0).kind);
        ContentInfo content = (ContentInfo) offered.get(0).delegate;
        assertSame(info, content.unwrap());
        assertEquals(info.getContentUri(), content.getContentUri());
        // A listener that returns true handles the content, so the wrapped connection is not
        // called.
        assertEquals(0, target.commits);

        handles[0] = false;
        // When the listener declines, the commit passes on to the wrapped connection, whose true
        // is returned.
        assertTrue(connection.commitContent(info, 1, null));
        assertEquals(1, target.commits);
        connection.commitContent(null, 0, null);
        // A null info still reaches the listener, as null.
        assertNull(offered.get(2));
    }

    @Test
    public void databaseHolderGivesOneInstanceToTwoCallers() {
        // The singleton's cached database is cleared so this test creates its own.
        DatabaseProvider.INSTANCE.database = null;
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        DialogDismissListener first = DatabaseProvider.getDatabase(activity);
        // An activity and the application context get the same instance.
        assertSame(first, DatabaseProvider.getDatabase(app));
        assertEquals(2, first.kind);
        first.getWritableDatabase();
        // Opening it for writing creates the database file under the app's database path.
        assertTrue(app.getDatabasePath(DialogDismissListener.DATABASE_NAME).exists());
    }
}
