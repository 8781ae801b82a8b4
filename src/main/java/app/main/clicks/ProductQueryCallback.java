package app.main.clicks;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import bravonex.tv.webbrowser.tvapp.fragments.MainFragment;
import listing.MovieItem;
import prefs.PrefsHelper;

/**
 * Storage permission listener for a clicked item of the downloads row. Once the check is done it
 * opens the downloaded file named by the item's title, as the browser does when a download ends.
 * Like the browser's download listener, it does not read the report.
 */
public final class ProductQueryCallback implements MultiplePermissionsListener {
    public final MovieItem movie;
    public final MainFragment fragment;

    public ProductQueryCallback(MovieItem movie, MainFragment fragment) {
        this.movie = movie;
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        PrefsHelper.openDownloadedFile(fragment.getActivity(), movie.title);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
