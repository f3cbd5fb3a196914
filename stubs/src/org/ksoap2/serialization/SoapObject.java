// Stand-in for ksoap2's SoapObject, written for this project: an element with named properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps properties as parallel name and value lists in insertion order; lookup by name takes the
 * first match.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    public Object getProperty(String name) {
        int i = names.indexOf(name);
        if (i < 0) throw new RuntimeException("no property " + name + " in " + this.name);
        return values.get(i);
    }

    public int getPropertyCount() {
        return values.size();
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }
}
