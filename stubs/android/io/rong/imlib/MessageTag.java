// Stand-in for the RongCloud IM SDK's io.rong.imlib.MessageTag (the SDK is served by no registry).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message content class on the wire (value, the objectName) and says how the client keeps
 * it (flag): NONE is only delivered, ISPERSISTED is stored in its conversation, ISCOUNTED is stored
 * and counted as unread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
