package crashreport;

import com.microsoft.appcenter.crashes.ingestion.models.Exception;
import com.microsoft.appcenter.crashes.utils.ErrorLogHelper;

/** Turns a throwable into App Center's exception model (type, message, frames, causes). */
public final class ExceptionModels {

    private ExceptionModels() {
    }

    public static Exception fromThrowable(Throwable throwable) {
        return ErrorLogHelper.getModelExceptionFromThrowable(throwable);
    }
}
