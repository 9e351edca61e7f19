/*
 * Turns on Facebook SDK instrumentation handlers when install is called. Nothing is enabled unless
 * automatic app-event logging is on. After that, each report feature is checked, and its handler
 * is enabled when the check reports it on. Crash reporting also gates the exception analyzer,
 * crash shield and thread check, which depend on their own features.
 */
package crash;

import androidx.annotation.RestrictTo;

import com.facebook.internal.FeatureManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.facebook.internal.instrument.threadcheck.ThreadCheckHandler;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class CrashShieldSetup {
	@NotNull
	public static final CrashShieldSetup INSTANCE = new CrashShieldSetup();

	// Runs with the CrashReport check result. CrashShield and ThreadCheck are consulted only
	// inside the enabled branch, so turning CrashReport off also leaves those handlers off.
	private static final void enableCrashShield(boolean enabled) {
		if (enabled) {
			CrashHandler.enable();
			if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
				ExceptionAnalyzer.enable();
				CrashShieldHandler.enable();
			}
			if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
				ThreadCheckHandler.enable();
			}
		}
	}

	@JvmStatic
	public static final void install() {
		// Returning here leaves every handler disabled.
		if (!FacebookSdk.getAutoLogAppEventsEnabled()) {
			return;
		}
		// Each check hands its result to the matching enable method. The three checks are
		// independent, so any subset of them may end up enabled.
		FeatureManager.checkFeature(FeatureManager.Feature.CrashReport, enabled -> enableCrashShield(enabled));
		FeatureManager.checkFeature(FeatureManager.Feature.ErrorReport, enabled -> enableErrorReporting(enabled));
		FeatureManager.checkFeature(FeatureManager.Feature.AnrReport, CrashShieldSetup::enableAnrReporting);
	}

	private static final void enableErrorReporting(boolean enabled) {
		if (enabled) {
			ErrorReportHandler.enable();
		}
	}

	private static final void enableAnrReporting(boolean enabled) {
		if (enabled) {
			ANRHandler.enable();
		}
	}

	private CrashShieldSetup() {
	}
}
