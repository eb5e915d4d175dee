package app.push.model;

/**
 * The locally stored alias and its status: 1 while it is set, 0 once removed.
 */
public final class ClientStore {
    private final String alias;
    private final int status;

    public ClientStore(String alias, int status) {
        this.alias = alias;
        this.status = status;
    }

    public String getAlias() {
        return alias;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "ClientStore{alias=" + alias + ", status=" + status + "}";
    }
}
