package app.meta;

import java.lang.annotation.Annotation;

import nullness.NeverNull;

/**
 * Must never return null; element carries no nullness annotation, so it may be null.
 */
public interface AnnotationHandler<A extends Annotation> {
    /**
     * @param annotation   Annotation instance
     * @param element      Object to evaluate
     * @return Certainty
     */
    @NeverNull
    Certainty handle(@NeverNull A annotation, Object element);
}
