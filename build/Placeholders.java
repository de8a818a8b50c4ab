// Part of the build (build/link-resources.sh): writes the app's placeholder art and font copies, listed in
// build/placeholders.txt, under src/main/ before aapt runs, so that git tracks no binary file.
// A line is "W H #RRGGBB PATH" (a solid PNG; a PATH ending in .9.png gets the one-pixel nine-patch border
// stretching its middle, compiled by aapt so that the app reads its chunk) or "copy SOURCE PATH" (a copy of a
// file this machine has); PATH lies under src/main/ and may hold spaces.
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.imageio.ImageIO;

public class Placeholders {
	public static void main(String[] args) throws Exception {
		File base = new File(args[0]), spec = new File(base, "build/placeholders.txt");
		for (String line : Files.readAllLines(spec.toPath())) {
			String[] f = line.trim().split("\\s+", 4);
			if (f[0].equals("copy"))
				f = line.trim().split("\\s+", 3);
			if (f.length < 3 || f[0].startsWith("#"))
				continue;
			String path = f[f.length - 1];
			File out = new File(base, "src/main/" + path);
			if (out.exists() && out.lastModified() >= spec.lastModified())
				continue;
			out.getParentFile().mkdirs();
			if (f[0].equals("copy")) {
				Files.copy(new File(f[1]).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				continue;
			}
			int w = Integer.parseInt(f[0]), h = Integer.parseInt(f[1]);
			int argb = 0xFF000000 | Integer.parseInt(f[2].substring(1), 16);
			boolean nine = path.endsWith(".9.png");
			int b = nine ? 1 : 0;
			BufferedImage img = new BufferedImage(w + 2 * b, h + 2 * b, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					img.setRGB(x + b, y + b, argb);
			if (nine) {  // stretch the middle, content everywhere
				img.setRGB(1 + w / 2, 0, 0xFF000000);
				img.setRGB(0, 1 + h / 2, 0xFF000000);
				for (int x = 1; x <= w; x++)
					img.setRGB(x, h + 1, 0xFF000000);
				for (int y = 1; y <= h; y++)
					img.setRGB(w + 1, y, 0xFF000000);
			}
			if (!nine) {
				ImageIO.write(img, "png", out);
				continue;
			}
			File raw = File.createTempFile("raw", ".9.png");
			ImageIO.write(img, "png", raw);
			Process p = new ProcessBuilder("aapt", "singleCrunch", "-i", raw.getPath(), "-o", out.getPath()).inheritIO().start();
			if (p.waitFor() != 0)
				throw new IllegalStateException("aapt could not compile " + path);
			raw.delete();
		}
	}
}
