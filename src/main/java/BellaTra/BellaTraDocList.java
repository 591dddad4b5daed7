/*
 * Parses a line-based description of documents, keeps them in input order and tracks which one is
 * active. Each line gives an ID, a name, a width, a height, a Windows-style RGB background and an
 * optional SID, and the largest width and height seen are kept. splitPixels hands each pixel entry
 * to the document whose ID equals the pixel's ID. activateDoc then points a canvas at that
 * document's colour and pixel list.
 */
package BellaTra;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class BellaTraDocList
{
	ArrayList<BellaTraDocument> m_docList;
	int m_maxXres;
	int m_maxYres;
	BellaTraDocument m_ActiveDocument;
	
	public BellaTraDocList(String parseString)
	{
		m_docList = new ArrayList<BellaTraDocument>();
		// These stay at -1 when no line had enough fields to form a document.
		m_maxXres=-1;
		m_maxYres=-1;
		m_ActiveDocument=null;
	    long msstart = SystemClock.uptimeMillis();
		string2Doc(parseString);
		long msend = SystemClock.uptimeMillis();
		System.out.println("DocParse: " + (msend-msstart) + " ms");
	}

	public int getXres()
	{
		return m_maxXres;
	}
	
	public int getYres()
	{
		return m_maxYres;
	}

	public BellaTraDocument getActiveDocument()
	{
		return m_ActiveDocument;
	}
	
	public BellaTraDocument getDoc(int i)
	{
		if (i >= 0 && i < m_docList.size())
		{
			return m_docList.get(i);
		}
		else
			return null;
	}

	public int getDocCount()
	{
		return m_docList.size();
	}

	public int findDocSequenceNo(String Name)
	{
      // Linear, case-insensitive scan that returns the index of the first match, or -1.
      for (int i = 0; i < m_docList.size(); i++)
      {
		BellaTraDocument esdt = getDoc(i);
		if (esdt.getName().compareToIgnoreCase(Name) == 0)
			return i;
      }
      return -1;
   }

	public int findDocSequenceNo(int ID)
	{
      for (int i = 0; i < m_docList.size(); i++)
      {
		BellaTraDocument esdt = getDoc(i);
		if (esdt.getID() == ID)
			return i;
      }
      return -1;
	}
	
	public void splitPixels(BellaTraPixList jepl)
	{
		for (int i=0; i < jepl.size(); i++)
		{
			JPixelEntry pe = jepl.get(i);
			int PixID = pe.GetID();
			// Entries with ID -1, or with no document of that ID, are not added to any document.
			if (PixID != -1)
			{
		      int SequenceNo = findDocSequenceNo(PixID);
		      if (SequenceNo != -1)
		      {
				BellaTraDocument jed = this.getDoc(SequenceNo);
				jed.addPixEntry(pe);
		      }
			}
		}
	}
	
	/**
	 * An out-of-range index sets the active document to null, leaves the canvas unchanged and
	 * returns null.
	 */
	public String activateDoc(BellaTraCanvas jec, int SequenceNo, int Background)
	{
		String name = null;
		BellaTraDocument jed = this.getDoc(SequenceNo);
		m_ActiveDocument = jed;
		if (jed != null)
		{
			jec.setBackground(jed.getColor());
			jec.changeBellaTraPixList(jed.getPixList());
			name = jed.getName();
		}
		return name;
	}

	
	public String activateFirstDoc(BellaTraCanvas jec, int Background)
	{
		String name=null;
		// With no documents the active document is left as it was, and null is returned.
		if (this.getDocCount()>0)
			name = activateDoc(jec,0,Background);
		return name;
	}

	/**
	 *  Lägger till dokumenten i listan i samma sekvens som indata
	 */

	private int string2Doc(String rawString)
	{
		int ID=0;
		String Name="";
		int xres=-1;
		int yres=-1;
		int background=0;

		StringTokenizer lineTok = new StringTokenizer(rawString, "\r\n");
		int rowCounter = 0;
		while (lineTok.hasMoreTokens())
		{
			String line = lineTok.nextToken();

			// Mellanslag före varje ';' så att tomma fält blir egna tokens
			StringBuffer sb = new StringBuffer();
			for (int p = 0; p < line.length(); p++)
			{
				char c = line.charAt(p);
				if (c == ';')
					sb.append(' ');
				sb.append(c);
			}
			line = sb.toString();

			// Fields are trimmed, so a field that was empty reaches the switch as "". An empty
			// numeric field makes Integer.parseInt throw, and the exception escapes the
			// constructor.
			StringTokenizer fieldTok = new StringTokenizer(line, ";");
			int fieldCounter = 0;
			int SID=0;
			while (fieldTok.hasMoreTokens() && fieldCounter < 6)
			{
				String field = fieldTok.nextToken();
				field = field.trim();
				switch (fieldCounter)
				{
					case 0: ID         = Integer.parseInt(field); break;
					case 1: Name       = field;                   break;
					case 2: xres       = Integer.parseInt(field); break;
					case 3: yres       = Integer.parseInt(field); break;
					case 4: background = BellaTraColorConvert.convertWindowsRGB(Integer.parseInt(field)); break;
					case 5: SID        = Math.min(7,Integer.parseInt(field)); break;
				}
				fieldCounter++;
			}
			// Lines with fewer than five fields are skipped, and SID defaults to 0 with a cap of
			// 7. For "3;Main;1024;768;255;2" the document gets ID 3, size 1024x768, background
			// 0x00FF0000 and SID 2.
			if (fieldCounter >= 5)
			{
				BellaTraDocument esdt = new BellaTraDocument(ID,Name,xres,yres,background,SID);
				m_maxXres = Math.max(xres,m_maxXres);
				m_maxYres = Math.max(yres,m_maxYres);
				m_docList.add(esdt);
			}
			rowCounter++;
		}
		// Counts every non-empty line, including skipped ones; blank lines never reach the loop
		// because the tokenizer drops them.
		return rowCounter;
	}
}
