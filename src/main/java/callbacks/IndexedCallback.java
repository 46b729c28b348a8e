package callbacks;

import com.fentazo.auctions.ContentFragment;
import com.fentazo.auctions.svc.job.user.GetBuyerNumbersJob;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.w_2;

/**
 * An Azure AD sign-in callback whose index picks its target's reaction. Index 6: the Azure sign-in
 * screen (ContentFragment) keeps the result and asks the server for the account's buyer numbers
 * with its access token; a failed sign-in leaves the screen.
 */
public final class IndexedCallback implements AuthenticationCallback<w_2> {

    private final int index;
    private final Object target;

    public IndexedCallback(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onSuccess(w_2 result) {
        if (index == 6) {
            ContentFragment fragment = (ContentFragment) target;
            ContentFragment.authInProgress.set(false);
            fragment.authResult = result;
            BaseApplication.getAppInstance().getJobManager().addJob(new GetBuyerNumbersJob(result.k_2));
        }
    }

    @Override
    public void onError(Exception exception) {
        if (index == 6) {
            ContentFragment fragment = (ContentFragment) target;
            ContentFragment.authInProgress.set(false);
            if (fragment.getActivity() != null) {
                ((AuthActivity) fragment.getActivity()).onBuyerNumbersError();
            }
        }
    }
}
