/*
 * Loads cross certificates from up to two optional parameters: a path to a single certificate file
 * and a path to a directory of certificate files. Each path is first passed through
 * PathUtil.getRawPath. The single file is added first, then the regular files found in the
 * directory. A file that cannot be read as a certificate is logged and skipped, and with no
 * parameters the result is an empty list.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.cross;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

public class CrossCertificateFinderFromFile extends CrossCertificateFinder
{
	private static final int[]	KEY		= { 86, 62, 33, 40, 98 };
	private static final String[]	STRINGS	= { unscramble(""), unscramble(""), unscramble(""), unscramble(""),
			unscramble("") };

	private static final Logger	logger	= LoggerFactory.getLogger(CrossCertificateFinderFromFile.class);

	public CrossCertificateFinderFromFile()
	{
	}

	// Strings are stored XOR-scrambled with a repeating five-value key
	private static String unscramble(String scrambled)
	{
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	protected List<ECertificate> _findCrossCertificate()
	{
		List<ECertificate> retList = new ArrayList<ECertificate>();
		String path;
		// Both ifs are brace-less, so the whole try below is the body of the inner if and runs
		// only when the parameter is set.
		if (mParameters != null)
			if ((path = mParameters.getParameterAsString(STRINGS[1])) != null)
				try
				{
					path = PathUtil.getRawPath(path);
					retList.add(new ECertificate(new File(path)));
				} catch (Exception ex)
				{
					logger.error(STRINGS[0] + path + STRINGS[2], ex);
				}
		if (mParameters != null)
			if ((path = mParameters.getParameterAsString(STRINGS[3])) != null)
			{
				
				path = PathUtil.getRawPath(path);
				File dir = new File(path);
				// list returns null when the path is not a readable directory, in which case
				// nothing is added.
				String dirFiles[] = dir.list();
				if (dirFiles != null)
					for (String dirFileS : dirFiles)
					{
						File dirFile = new File(dir + File.separator + dirFileS);
						// Subdirectories are skipped, not searched recursively.
						if (dirFile.isFile())
							try
							{
								retList.add(new ECertificate(dirFile));
							} catch (Exception ex)
							{
								logger.error(STRINGS[4], ex);
							}
					}
			}
		return retList;
	}
}
