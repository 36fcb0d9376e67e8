package wad2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import wad2.util.Config;

/**
 * Starts the configuration as web.xml does, over a copy of the shipped wad_xml folder, so that the
 * jobs that save their XML files write to the copy.
 */
public class WadXmlCopy {
    public static File start(File dir) throws Exception {
        // The configuration is loaded first, so that the Config.set below is the value left in
        // effect.
        WebappTestSupport.startConfig();
        copyTree(new File("src/main/webapp/WEB-INF/wad_xml"), dir);
        Config.set("wad.applicationWadConfigXML", dir.getAbsolutePath());
        return dir;
    }

    /** Copies the folder from, with all below it, into the folder to. */
    public static void copyTree(File from, File to) throws IOException {
        // Files.walk holds directories open until the stream is closed, so it is closed in
        // finally. It lists each folder before its contents, so a folder is created before its
        // files are copied into it.
        Stream<Path> paths = Files.walk(from.toPath());
        try {
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                Path path = it.next();
                // The relative path is resolved as a string so that from and to need not share a
                // file system.
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // Replacing existing files lets a second start over the same folder refresh
                    // the copies.
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } finally {
            paths.close();
        }
    }
}
