/*
 * Tracks, for a fixed set of class names given at construction, whether each has been referenced.
 * References to names outside that set are ignored, and the names never referenced can be
 * collected afterward.
 */
package net.sf.zalrafen.unclasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DependencyGraph {
    private final Map<String, Boolean> referencedClasses = new HashMap<String, Boolean>();

    public DependencyGraph(Collection<String> classNames) {
        for (String className : classNames) {
            referencedClasses.put(className, Boolean.FALSE);
        }
    }

    public void reference(String className) {
        // Unknown names are dropped, so the map never grows beyond the constructed set.
        if (referencedClasses.containsKey(className)) {
            referencedClasses.put(className, true);
        }
    }

    public Collection<String> getUnreferenced() {
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : referencedClasses.entrySet()) {
            if (!entry.getValue()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}
