package com.garvolio.basemodel.model;

import androidx.annotation.Keep;

/**
 * The retObj of a response whose payload the caller does not read: only code and msg matter.
 * MuaHttpCommonRet parses retObj into it, and callbacks of such endpoints are typed on it.
 */
@Keep
public class MuaHttpNone {
    /**
     * The one value some of these answers still carry, e.g. a switch state as text.
     */
    public String no_use;
}
