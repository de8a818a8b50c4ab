package axis.form.objects.formatter;

/**
 * Formats the text of an edit box: MaskingFormat turns the raw value into the text shown,
 * RemoveFormat the text shown back into the raw value. This one leaves text as it is; the
 * decorators (AxCommaFormatter, AxEditFormatter) wrap it and add their format.
 */
public class AxStrFormatter
{
	public AxStrFormatter()
	{
	}

	public String MaskingFormat(String raw)
	{
		return raw;
	}

	public String RemoveFormat(String text)
	{
		return text;
	}
}
