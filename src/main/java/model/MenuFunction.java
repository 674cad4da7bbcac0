package model;

/** A main function the server renames: its key (FuncMisAlarmas, …) and the name to show. Equal by key. */
public class MenuFunction {
    private final String key;
    public String nombre = "";

    public MenuFunction(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MenuFunction && key != null && key.equals(((MenuFunction) other).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
