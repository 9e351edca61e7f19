package crash;

import androidx.annotation.RestrictTo;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.crashshield.u1e6_2;
import com.facebook.u4044_2;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import anr.AnrReporting;
import liveconfig.LiveConfigProtocol;
import settings.Settings;
import threadcheck.ThreadCheck;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class CrashShieldSetup {
	@NotNull
	public static final CrashShieldSetup INSTANCE = new CrashShieldSetup();

	private static final void enableCrashShield(boolean z) {
		if (z) {
			// Runs only when CrashReport is enabled, before the CrashShield and ThreadCheck flags
			// are read.
			Settings.INSTANCE.init();
			FeatureManager featureManager = FeatureManager.INSTANCE;
			if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
				CrashShieldFeature crashShieldFeature = CrashShieldFeature.INSTANCE;
				CrashShieldFeature.enable();
				u1e6_2 crashShieldHandler = u1e6_2.Ḻ;
				u1e6_2.Ǧ();
			}
			// Checked independently of CrashShield, so either can run without the other.
			if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
				ThreadCheck threadCheck = ThreadCheck.INSTANCE;
				ThreadCheck.check();
			}
		}
	}

	@JvmStatic
	public static final void install() {
		u4044_2 sdk = u4044_2.Ḻ;
		if (!u4044_2.㸒()) {
			return;
		}
		FeatureManager featureManager = FeatureManager.INSTANCE;
		FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, z -> enableCrashShield(z));
		FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, z -> enableErrorReporting(z));
		FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, CrashShieldSetup::enableAnrReporting);
	}

	private static final void enableErrorReporting(boolean z) {
		if (z) {
			LiveConfigProtocol errorReporting = LiveConfigProtocol.INSTANCE;
			LiveConfigProtocol.enable();
		}
	}

	private static final void enableAnrReporting(boolean z) {
		if (z) {
			AnrReporting anrReporting = AnrReporting.INSTANCE;
			AnrReporting.enable();
		}
	}

	private CrashShieldSetup() {
	}
}
