package com.fentazo.auctions.automation;

import android.content.Context;

import com.fentazo.auctions.svc.node.TenantEntry;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The tenant's branding: the branding file downloaded from the tenant's brand config URL and
 * kept in the app's files, and the managers that read it. Without a file the bundled colours
 * and configuration are used.
 */
public class BrandingController {

    private static final String TAG = "BrandingController";
    private static final String BRANDING_FILE = "branding.json";

    private final Context mContext;
    private BrandingResponse mBrandingResponse;
    private ColorManager mColorManager;
    private ConfigurationManager mConfigurationManager;
    private IconManager mIconManager;

    public BrandingController(Context context) {
        mContext = context;
        init();
    }

    /** Uses the bundled branding. */
    public void init() {
        setBrandingResponse(null);
    }

    private void setBrandingResponse(BrandingResponse brandingResponse) {
        mBrandingResponse = brandingResponse;
        mColorManager = new ColorManager(mContext, brandingResponse);
        mConfigurationManager = new ConfigurationManager(mContext, brandingResponse);
        mIconManager = brandingResponse == null ? new IconManager(mContext) : new IconManager(mContext, brandingResponse);
    }

    /** The file the tenant's branding is kept in. */
    public File getJsonFile(TenantEntry tenantEntry) {
        return new File(mContext.getFilesDir(), BRANDING_FILE);
    }

    /** Reads the kept branding file; false when there is none or it can't be read. */
    public boolean loadDataFile() {
        File file = getJsonFile(null);
        if (!file.exists()) {
            return false;
        }
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            BrandingResponse response = (BrandingResponse) JsonParser.getInstance().fromJson(reader, BrandingResponse.class);
            if (response == null) {
                return false;
            }
            setBrandingResponse(response);
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.LOGE(TAG, e, "Failed to read the branding file");
            return false;
        }
    }

    /** Whether the kept file is older than the server's last change of the branding. */
    public boolean isBrandingOld(Date updatedAt) {
        File file = getJsonFile(null);
        return updatedAt == null || file.lastModified() < updatedAt.getTime();
    }

    /**
     * A text as the brand words it: the real-estate hybrid brands sell properties, not lots.
     */
    public static String transformToHybridText(String text) {
        if (text == null || !DefaultBuildRules.getInstance().isRealEstateHybrid()) {
            return text;
        }
        return text.replace("lots", "properties").replace("Lots", "Properties")
                .replace("lot", "property").replace("Lot", "Property");
    }

    public BrandingResponse getBrandingResponse() {
        return mBrandingResponse;
    }

    public ColorManager getColorManager() {
        return mColorManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return mConfigurationManager;
    }

    /** The branding's logos (none with the bundled branding: the app uses its resources). */
    public IconManager getIconManager() {
        return mIconManager;
    }
}
