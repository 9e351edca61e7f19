/*
 * Stream settings: a media list model, an untyped raw ArrayList, and a TccRtssCfg.
 */
package sud.model;

import java.util.ArrayList;

import tech.renlefen.gip.core.TccRtssCfg;

public final class SudStreamConfig {

    public SudMediaListModel config;
    public ArrayList list;
    public TccRtssCfg rtssCfg;

}
