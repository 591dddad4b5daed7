/*
 * Dialog that asks for a single password and returns it through ReadyListener with an Ok flag. Its
 * views are bound in onCreate. Login passes the typed text, while Cancel passes false with an
 * empty string, and both buttons then dismiss the dialog.
 */
package Interface;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dk.pelbefen.iscwebclient.R;

public class sidpw
	extends
		Dialog
{
	public interface ReadyListener
	{
		public void ready(boolean Ok,String sidPwd);
	}

	private class CancelListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			m_readyListener.ready(false,"");
			dismiss();
		}
	}

	private class LoginListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The text is read before dismiss and converted from the Editable to a String.
			m_readyListener.ready(true,String.valueOf(m_Password.getText()));
			dismiss();
		}
	}

	Context					m_context;

	EditText				m_Password;
	private sidpw.ReadyListener	m_readyListener;

	public sidpw(Context context,sidpw.ReadyListener readyListener)
	{
		super(context);
		m_context = context;
		m_readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sidpw);
		setTitle(m_context.getString(R.string.login)+":");
		// No cancel listener is set, so closing the dialog with the back key dismisses it without
		// calling ready.
		setCancelable(true);

		m_Password = (EditText)findViewById(R.id.login_password);
		m_Password.setText("");
		m_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());

		Button btnLogin = (Button)findViewById(R.id.button_login);
		btnLogin.setOnClickListener(new LoginListener());

		Button btnCancel = (Button)findViewById(R.id.button_cancel);
		btnCancel.setOnClickListener(new CancelListener());
	}
}
