/*
 * Reads text lines from a stack of BufferedReaders, always taking the next line from the newest
 * reader. An include line pushes a new reader, so that file's lines come next. At its end the
 * reader is closed and popped, and reading goes on in the including file.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

class KmgIncluder {
	Vector readerStack = new Vector();

	public static void main(String args[]) throws IOException {
		KmgIncluder in = new KmgIncluder(args[0]);
		String line;
		do {
			line = in.readLine();
			if (line == null)
				return;
			System.out.println(line);
		} while (true);
	}

	public KmgIncluder(String fileName) throws IOException {
		this(new FileReader(fileName));
	}

	public KmgIncluder(File file) throws IOException {
		this(new FileReader(file));
	}

	public KmgIncluder(Reader reader) throws IOException {
		BufferedReader bfr = new BufferedReader(reader);
		readerStack.addElement(bfr);
	}

	/**
	 * Returns null only after every reader on the stack has been used up.
	 */
	protected String readNextLine() throws IOException {
		while (readerStack.size() > 0) {
			BufferedReader temp = (BufferedReader) readerStack.lastElement();
			String s = temp.readLine();
			if (s != null)
				return s;
			temp.close();
			readerStack.remove(temp);
		}
		return null;
	}

	public String readLine() throws IOException {
		String s = readNextLine();
		if (s == null)
			return null;
		while (true) {
			if (s == null)
				return null;
			if (!s.startsWith("!"))
				return s;
			// "!@" und "!#" binden die genannte Datei ein, andere "!"-Zeilen werden übersprungen
			if (s.startsWith("!@") || s.startsWith("!#")) {
				// The path is the text after the two-character marker: "!@a.txt" opens a.txt. A
				// missing file throws FileNotFoundException here.
				BufferedReader bf = new BufferedReader(new FileReader(s
						.substring(2)));
				readerStack.add(bf);
			}
			s = readNextLine();
		}
	}

	/**
	 * Closes only readers still on the stack; used-up ones were already closed and removed.
	 */
	public void close() throws IOException {
		for (Enumeration e = readerStack.elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			((BufferedReader) o).close();
		}
	}
}
