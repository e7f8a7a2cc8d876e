// Stand-in for FTB Backups 2's BackupHandler: the static future of the running backup.
package net.creeperhost.ftbbackups;

import java.util.concurrent.CompletableFuture;

public class BackupHandler {
    public static CompletableFuture<?> currentFuture;
}
