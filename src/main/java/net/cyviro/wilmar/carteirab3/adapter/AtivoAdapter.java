/*
 * Binds a list of Ativo objects to RecyclerView rows inflated from lista_ativo_adapter.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its six TextViews once;
 * onBindViewHolder fills them from the Ativo at that position and colours the profit/loss cell
 * green above zero, red otherwise.
 */
package net.cyviro.wilmar.carteirab3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.model.Ativo;

public class AtivoAdapter extends RecyclerView.Adapter<AtivoAdapter.MyViewHolder> {
    private List<Ativo> listaAtivos;
    int verde = R.color.verde;
    int vermelho = R.color.vermelho;

    public AtivoAdapter(List<Ativo> listaAtivos) {
        // Keeps the caller's list reference, so edits to that list appear once the adapter is
        // notified.
        this.listaAtivos = listaAtivos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve.
        View view = inflater.inflate(R.layout.lista_ativo_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Ativo ativo = listaAtivos.get(position);
        holder.ativo.setText(ativo.getAtivo());
        holder.numCotas.setText(String.valueOf(ativo.getNumCotas()));
        // Prices get only an R$ prefix, with no currency formatting or separators.
        holder.precoCompra.setText("R$" + String.valueOf(ativo.getPrecoCompra()));
        holder.precoAtual.setText("R$" + String.valueOf(ativo.getPrecoAtual()));


        // Exactly zero falls to the red branch: 12.5 shows green, while 0 and -3 show red.
        if (Double.valueOf(ativo.getLucroPrejuizo()) > 0) {
            holder.lucroPreju.setBackgroundResource(R.color.verde);
            holder.lucroPreju.setText("R$" + String.valueOf(ativo.getLucroPrejuizo()));

        } else {
            holder.lucroPreju.setBackgroundResource(R.color.vermelho);
            holder.lucroPreju.setText("R$" + String.valueOf(ativo.getLucroPrejuizo()));
        }

        holder.totalDaCompra.setText("R$" + String.valueOf(ativo.getTotalDaCompra()));

    }

    @Override
    public int getItemCount() {
        return listaAtivos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused each time the row is rebound.
         */
        TextView ativo, numCotas, precoCompra, precoAtual, lucroPreju, totalDaCompra;

        public MyViewHolder(View itemView) {
            super(itemView);
            ativo = itemView.findViewById(R.id.tvAtivoAtivoAdapter);
            numCotas = itemView.findViewById(R.id.tvCotasAtivoAdapter);
            precoCompra = itemView.findViewById(R.id.tvPrecoCompraAtivoAdapter);
            precoAtual = itemView.findViewById(R.id.tvPrecoAtualAtivoAdapter);
            lucroPreju = itemView.findViewById(R.id.tvLucroPrejAtivoAdapter);
            totalDaCompra = itemView.findViewById(R.id.tvTotalDaCompra);

        }
    }

}
