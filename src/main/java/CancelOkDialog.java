/*
 * Shows a non-modal box with one or two lines of text and an OK button; OK and the window's close
 * box both dispose it.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A message that nothing waits for; OK closes it.
 */
class CancelOkDialog extends Dialog
{
	CancelOkDialog(Frame owner, String title, String message, String more)
	{
		super(owner, title, false);
		setLayout(new GridLayout(0, 1));
		add(new Label(message));
		// more must not be null; an empty string shows the message alone.
		if (!more.equals(""))
			add(new Label(more));
		Button ok = new Button(Ethno.interfaceTexts.getString("okText"));
		add(ok);
		ok.addActionListener(e -> dispose());
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
	}
}
