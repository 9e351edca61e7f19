// Stand-in for the Sud game SDK's TccRtssCfg (renamed package tech.renlefen.gip, no artifact served):
// the speech-recognition stream settings a room config carries. The app only holds it.
package tech.renlefen.gip.core;

public class TccRtssCfg {
}
