package com.cyroza.engine.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for what this app cannot have: the vendor's native engine core (its risk library) and
 * the vendor's cloud. It holds none of the engine's rules. It reads plain text files from one
 * folder (the engine gives it files/avl), one record a line, fields split by tabs:
 * <pre>
 * samples.txt   MD5 of an APK file, risk name          (the risk library)
 * risks.txt     risk name, level, language, description (the risk library)
 * details.txt   risk name, detail                       (the cloud)
 * articles.txt  id, title, url                          (the cloud)
 * </pre>
 * and appends what the cloud receives to events.txt and feedback.txt there.
 */
public final class VendorBackend {

    private final File dir;

    public VendorBackend(File dir) {
        this.dir = dir;
    }

    /**
     * @return the risk name of a file with this MD5, or null
     */
    public String riskOf(String md5) {
        String[] sample = find("samples.txt", md5);
        return sample == null ? null : sample[1];
    }

    /**
     * @return name, level, language and description of the risk, in that language where the
     * library has it, or null
     */
    public String[] risk(String name, String language) {
        String[] found = null;
        for (String[] row : rows("risks.txt")) {
            if (row[0].equals(name) && (found == null || row[2].equals(language)))
                found = row;
        }
        return found;
    }

    public String detail(String riskName) {
        String[] row = find("details.txt", riskName);
        return row == null ? null : row[1];
    }

    public List<String[]> articles() {
        return rows("articles.txt");
    }

    /**
     * @return false when the record could not be kept
     */
    public boolean receive(String file, String... fields) {
        dir.mkdirs();
        try (Writer out = new FileWriter(new File(dir, file), true)) {
            out.write(String.join("\t", fields) + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String[] find(String file, String key) {
        for (String[] row : rows(file)) {
            if (row[0].equalsIgnoreCase(key))
                return row;
        }
        return null;
    }

    private List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            for (String line : Files.readAllLines(new File(dir, file).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty())
                    rows.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            // no such file: nothing known
        }
        return rows;
    }
}
