/*
 * Public wrapper carrying one DoubaoRtssCfg, which is null until assigned.
 */
package sud.model;

import tech.renlefen.gip.core.model.DoubaoRtssCfg;

public final class SudDoubaoConfig {

    public DoubaoRtssCfg config;
}
