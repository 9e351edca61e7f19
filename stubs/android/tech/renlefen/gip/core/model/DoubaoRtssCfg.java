// Stand-in for the Sud game SDK's DoubaoRtssCfg (renamed package tech.renlefen.gip, no artifact
// served): the speech-recognition settings a room config carries. The app only holds it.
package tech.renlefen.gip.core.model;

public class DoubaoRtssCfg {
}
