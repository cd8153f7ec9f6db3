package stub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the health plan's pictures that notifications show: each PNG of stubs/backend/images
 * under /WebServices/Images/NAME, and the provider-finder page (which MyService also fetches as its
 * picture) as find-provider.png.
 */
public class Images {

    Images(Backend b) throws Exception {
        for (File f : Paths.get("stubs", "backend", "images").toFile().listFiles()) {
            Backend.Reply png = new Backend.Reply(200, "image/png", Files.readAllBytes(f.toPath()));
            b.on("/WebServices/Images/" + f.getName(), call -> png);
            if (f.getName().equals("find-provider.png")) b.on("/WebServices/find-provider", call -> png);
        }
    }
}
